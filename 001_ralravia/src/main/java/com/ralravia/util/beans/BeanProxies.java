package com.ralravia.util.beans;

import com.ralravia.util.SelectionListener;
import com.ralravia.util.reflect.ProxyConfig;

import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxies and listener registrations for beans.
 */
public final class BeanProxies {
	private BeanProxies() {
	}

	/**
	 * Creates a proxy of the configured interface whose calls go to the configured handler.
	 */
	public static Object createProxy(ProxyConfig config) {
		// The check runs before the proxy is built, so the error names the interface.
		if (config.getHandler() == null) {
			throw new IllegalArgumentException("No handler for a proxy of " + config.getInterface().getName());
		}
		return Proxy.newProxyInstance(config.getInterface().getClassLoader(),
				new Class<?>[] { config.getInterface() }, config.getHandler());
	}

	/**
	 * Adds a listener for one property of a bean through the bean's
	 * addPropertyChangeListener(String, PropertyChangeListener); closing the returned registration
	 * removes it again.
	 */
	public static SelectionListener addPropertyChangeListener(final Object bean, final String propertyName,
			final PropertyChangeListener listener) {
		invoke(bean, "addPropertyChangeListener", propertyName, listener);
		// Every close removes the listener again; closing twice calls remove twice.
		return new SelectionListener() {
			@Override
			public void close() {
				invoke(bean, "removePropertyChangeListener", propertyName, listener);
			}
		};
	}

	private static void invoke(Object bean, String methodName, String propertyName, PropertyChangeListener listener) {
		try {
			// Only public methods are found, declared or inherited, taking exactly a String and a
			// PropertyChangeListener.
			Method method = bean.getClass().getMethod(methodName, String.class, PropertyChangeListener.class);
			method.invoke(bean, propertyName, listener);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			// IllegalAccessException arises when the method cannot be reached, for example from a
			// class that is not public.
			throw new IllegalArgumentException(bean.getClass().getName() + " has no public " + methodName, e);
		} catch (InvocationTargetException e) {
			// The cause is unwrapped, so the bean's own exception is the one reported.
			throw new IllegalStateException(methodName + " failed", e.getCause());
		}
	}
}
