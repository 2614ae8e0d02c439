package com.ralravia.util.reflect;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.StubMethod;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * Creates stubs: instances of an interface or abstract class whose abstract methods do nothing
 * and return their type's default (null, zero or false), for design tools and prototypes.
 */
public final class StubFactory {
	private StubFactory() {
	}

	/**
	 * A stub of the type, also implementing the extra interfaces; the type needs an accessible
	 * no-argument constructor when it is a class.
	 */
	public static <T> T create(Class<T> type, Class<?>[] interfaces) {
		try {
			// Only abstract methods are intercepted, and StubMethod returns the default of the
			// return type. WRAPPER defines the stub in a new child loader of the type's loader, so
			// every call makes a new class.
			Class<? extends T> stubClass = new ByteBuddy()
					.subclass(type)
					.implement(interfaces)
					.method(ElementMatchers.isAbstract())
					.intercept(StubMethod.INSTANCE)
					.make()
					.load(type.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
					.getLoaded();
			// An interface's stub gets Object's constructor; a class's stub needs the class's
			// no-argument constructor.
			return stubClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create a stub of " + type.getName(), e);
		}
	}
}
