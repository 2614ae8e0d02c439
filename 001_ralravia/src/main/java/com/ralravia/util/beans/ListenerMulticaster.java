package com.ralravia.util.beans;

import com.ralravia.util.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds listeners of one interface and gives a proxy of that interface that calls each of them in
 * the order they were added. A listener added twice is called twice and needs two removals.
 */
public final class ListenerMulticaster<L> {
	/**
	 * Each dispatch iterates a snapshot, so a listener added or removed during a call takes effect
	 * from the next call.
	 */
	private final List<L> listeners = new CopyOnWriteArrayList<>();
	private final L proxy;

	private ListenerMulticaster(final Class<L> listenerType) {
		proxy = listenerType.cast(Proxy.newProxyInstance(listenerType.getClassLoader(),
				new Class<?>[] { listenerType }, new InvocationHandler() {
					@Override
					public Object invoke(Object self, Method method, Object[] args) throws Throwable {
						// The proxy itself answers equals, hashCode and toString; they never reach
						// the listeners.
						if (method.getDeclaringClass() == Object.class) {
							return ReflectionHelper.invokeObjectMethod(self, method, args,
									listenerType.getSimpleName() + "Multicaster" + listeners);
						}
						for (L listener : listeners) {
							try {
								// A throwing listener stops the rest, and its own exception is
								// rethrown unwrapped.
								method.invoke(listener, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
						// Null is returned for every method, so one with a primitive return type
						// throws NullPointerException at the caller.
						return null;
					}
				}));
	}

	public static <L> ListenerMulticaster<L> of(Class<L> listenerType) {
		return new ListenerMulticaster<>(listenerType);
	}

	public void add(L listener) {
		listeners.add(listener);
	}

	/**
	 * Removes the first registration of the listener.
	 */
	public void remove(L listener) {
		listeners.remove(listener);
	}

	/**
	 * The listener that passes each call on to all the held listeners.
	 */
	public L proxy() {
		return proxy;
	}
}
