package com.ralravia.util.debug;

import com.ralravia.util.reflect.ProxyConfig;
import com.ralravia.util.reflect.ReflectionHelper;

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
				// equals, hashCode and toString are answered here and are never reported to the
				// handler.
				if (method.getDeclaringClass() == Object.class) {
					return ReflectionHelper.invokeObjectMethod(proxy, method, args,
							"DebugProxy<" + config.getInterface().getName() + ">");
				}
				// args is null for a method with no arguments, which prints as "[]"; nested arrays
				// print their contents.
				handler.handle(config.getInterface().getSimpleName() + "." + method.getName(),
						Arrays.deepToString(args == null ? new Object[0] : args));
				// Primitive return types get zero or false, so a caller never unboxes null.
				return ReflectionHelper.defaultValue(method.getReturnType());
			}
		};
	}
}
