/*
 * Reflects over a bean's class, stopping below Object, to find properties with both accessors and
 * a PropertyEditor for their type, and copies each through its text form to or from a Preferences
 * node under the property name.
 */
package com.ralravia.util.beans.storage;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Saves a bean's read-write properties to preferences, one key per property name, and loads them
 * back. Properties of types that have no text form are left out.
 */
public class BeanStorage {

	public void save(Object bean, Preferences preferences) {
		for (PropertyDescriptor property : storedProperties(bean)) {
			Object value = invoke(property.getReadMethod(), bean);
			if (value == null) {
				// A null value removes the key, so a later load leaves that property as it is
				// instead of setting null.
				preferences.remove(property.getName());
			} else {
				// storedProperties kept only types for which findEditor gave an editor, so one is
				// found here to turn the value into text.
				PropertyEditor editor = PropertyEditorManager.findEditor(property.getPropertyType());
				editor.setValue(value);
				preferences.put(property.getName(), editor.getAsText());
			}
		}
	}

	/**
	 * Sets each property that has a saved value; the others keep their values.
	 */
	public void load(Object bean, Preferences preferences) {
		for (PropertyDescriptor property : storedProperties(bean)) {
			String text = preferences.get(property.getName(), null);
			if (text != null) {
				PropertyEditor editor = PropertyEditorManager.findEditor(property.getPropertyType());
				editor.setAsText(text);
				invoke(property.getWriteMethod(), bean, editor.getValue());
			}
		}
	}

	private static PropertyDescriptor[] storedProperties(Object bean) {
		try {
			// Stopping at Object leaves out the class property that getClass would otherwise add.
			BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
			// Indexed-only properties have a null type and are dropped, as are types with no
			// editor.
			return Arrays.stream(info.getPropertyDescriptors())
					.filter(p -> p.getReadMethod() != null && p.getWriteMethod() != null
							&& p.getPropertyType() != null
							&& PropertyEditorManager.findEditor(p.getPropertyType()) != null)
					.toArray(PropertyDescriptor[]::new);
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException("Cannot inspect bean " + bean.getClass().getName(), e);
		}
	}

	private static Object invoke(Method method, Object bean, Object... args) {
		try {
			return method.invoke(bean, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// The getter's or setter's own exception is passed on as the cause.
			throw new IllegalStateException("Bean property access failed: " + method.getName(), e.getCause());
		}
	}
}
