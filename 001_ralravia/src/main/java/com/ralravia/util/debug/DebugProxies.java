package com.ralravia.util.debug;

import com.ralravia.util.reflect.ProxyConfig;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Handlers for proxies that only report their calls.
 */
public final class DebugProxies {
	private DebugProxies() {
	}

	/**
	 * A handler for proxies of the configured interface that tells the debug handler of every call
	 * of the interface's methods and returns the return type's default (null, zero or false).
	 */
	public static InvocationHandler create(final ProxyConfig config, final DebugHandler handler) {
		return new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return "DebugProxy<" + config.getInterface().getName() + ">";
					}
				}
				handler.handle(config.getInterface().getSimpleName() + "." + method.getName(),
						Arrays.deepToString(args == null ? new Object[0] : args));
				Class<?> type = method.getReturnType();
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			}
		};
	}
}
