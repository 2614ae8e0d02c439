package com.ralravia.util.reflect;

import java.lang.reflect.InvocationHandler;

/**
 * The interface a proxy implements and the handler its calls go to.
 */
public final class ProxyConfig {
	private final Class<?> proxyInterface;
	private final InvocationHandler handler;

	/**
	 * Only interfaces are accepted, so a class fails here at construction rather than when a proxy
	 * is made from it; a null interface throws NullPointerException.
	 */
	private ProxyConfig(Class<?> proxyInterface, InvocationHandler handler) {
		if (!proxyInterface.isInterface()) {
			throw new IllegalArgumentException(proxyInterface.getName() + " is not an interface");
		}
		this.proxyInterface = proxyInterface;
		this.handler = handler;
	}

	/**
	 * A configuration for the interface with no handler yet.
	 */
	public static ProxyConfig forInterface(Class<?> proxyInterface) {
		return new ProxyConfig(proxyInterface, null);
	}

	/**
	 * Same check as forInterface; the handler is stored as given.
	 */
	public static ProxyConfig withHandler(Class<?> proxyInterface, InvocationHandler handler) {
		return new ProxyConfig(proxyInterface, handler);
	}

	public Class<?> getInterface() {
		return proxyInterface;
	}

	public InvocationHandler getHandler() {
		return handler;
	}
}
