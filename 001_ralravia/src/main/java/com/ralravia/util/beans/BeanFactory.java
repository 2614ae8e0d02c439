/*
 * Implements a property interface with a dynamic proxy whose handler keeps values in a map keyed
 * by decapitalized property name. The handler is built before the proxy and gets its
 * PropertyChangeSupport afterwards, because the support's event source must be the proxy. Getters
 * read the map under the handler's lock and fall back to a default built from the getter's
 * Property annotation. Setters swap the value under that lock and then fire a change. Any other
 * call throws UnsupportedOperationException.
 */
package com.ralravia.util.beans;

import com.ralravia.util.beans.reflect.Property;
import com.ralravia.util.reflect.ReflectionHelper;

import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements bean interfaces of getter and setter pairs: each setter stores its value and fires a
 * property change, each getter returns the stored value or else the default that its
 * {@link Property} annotation gives.
 */
public final class BeanFactory {
	private BeanFactory() {
	}

	/**
	 * Creates a bean implementing the interface.
	 */
	public static <T> T create(Class<T> beanInterface) {
		BeanHandler handler = new BeanHandler(beanInterface);
		T bean = beanInterface.cast(Proxy.newProxyInstance(beanInterface.getClassLoader(),
				new Class<?>[] { beanInterface }, handler));
		handler.changeSupport = new PropertyChangeSupport(bean);
		return bean;
	}

	private static final class BeanHandler implements InvocationHandler {
		private final Class<?> beanInterface;
		private final Map<String, Object> values = new HashMap<>();
		/**
		 * Volatile, because it is assigned after the handler is built and is then read by
		 * whichever thread calls the proxy.
		 */
		private volatile PropertyChangeSupport changeSupport;

		BeanHandler(Class<?> beanInterface) {
			this.beanInterface = beanInterface;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			int argCount = args == null ? 0 : args.length;

			// Equality and hash go by proxy identity, so two beans holding the same values are
			// never equal.
			if (name.equals("equals") && argCount == 1) {
				return proxy == args[0];
			} else if (name.equals("hashCode") && argCount == 0) {
				return System.identityHashCode(proxy);
			} else if (name.equals("toString") && argCount == 0) {
				// Locked because values is a plain HashMap that setters also write; an interface
				// Settings holding port 8080 prints as Settings{port=8080}.
				synchronized (this) {
					return beanInterface.getSimpleName() + values;
				}
			} else if (name.equals("addPropertyChangeListener")) {
				if (argCount == 1) {
					changeSupport.addPropertyChangeListener((PropertyChangeListener) args[0]);
				} else {
					changeSupport.addPropertyChangeListener((String) args[0], (PropertyChangeListener) args[1]);
				}
				return null;
			} else if (name.equals("removePropertyChangeListener")) {
				if (argCount == 1) {
					changeSupport.removePropertyChangeListener((PropertyChangeListener) args[0]);
				} else {
					changeSupport.removePropertyChangeListener((String) args[0], (PropertyChangeListener) args[1]);
				}
				return null;
			} else if (argCount == 0 && name.startsWith("get") && name.length() > 3) {
				return getValue(propertyName(name.substring(3)), method);
			} else if (argCount == 0 && name.startsWith("is") && name.length() > 2) {
				return getValue(propertyName(name.substring(2)), method);
			} else if (argCount == 1 && name.startsWith("set") && name.length() > 3) {
				String property = propertyName(name.substring(3));
				Object oldValue;
				synchronized (this) {
					// With no stored value the old value is the default, so a first setPort(8080)
					// against a default of 8080 fires nothing.
					oldValue = values.containsKey(property) ? values.get(property) : defaultValue(name.substring(3));
					values.put(property, args[0]);
				}
				// Fired outside the lock; equal old and new values fire nothing.
				changeSupport.firePropertyChange(property, oldValue, args[0]);
				return null;
			}
			throw new UnsupportedOperationException(beanInterface.getName() + "." + name + " is not a bean property method");
		}

		private synchronized Object getValue(String property, Method getter) {
			// containsKey rather than a null check, so a property set to null reads as null, not
			// as its default.
			return values.containsKey(property) ? values.get(property) : defaultValue(getter);
		}

		/**
		 * The default of a property, from its getter: the one named get or is and the suffix.
		 */
		private Object defaultValue(String suffix) {
			// The first public no-argument getX or isX found supplies the default; with neither,
			// the default is null.
			for (Method method : beanInterface.getMethods()) {
				if (method.getParameterCount() == 0
						&& (method.getName().equals("get" + suffix) || method.getName().equals("is" + suffix))) {
					return defaultValue(method);
				}
			}
			return null;
		}

		private static Object defaultValue(Method getter) {
			Class<?> type = getter.getReturnType();
			Property annotation = getter.getAnnotation(Property.class);
			// Empty text means no declared default. Other types go through a PropertyEditor, so
			// text 8080 on an int getter becomes Integer 8080; the default is rebuilt on every
			// read of an unset property.
			if (annotation != null && !annotation.defaultValue().isEmpty()) {
				if (type == String.class) {
					return annotation.defaultValue();
				}
				PropertyEditor editor = PropertyEditorManager.findEditor(type);
				if (editor == null) {
					throw new IllegalStateException("No conversion of a default value to " + type.getName());
				}
				editor.setAsText(annotation.defaultValue());
				return editor.getValue();
			}
			return ReflectionHelper.defaultValue(type);
		}

		private static String propertyName(String suffix) {
			// Port becomes port, but URL stays URL because its first two letters are capitals.
			return Introspector.decapitalize(suffix);
		}
	}
}
