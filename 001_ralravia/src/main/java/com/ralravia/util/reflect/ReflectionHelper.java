package com.ralravia.util.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Loads and instantiates classes by name, for optional parts that may be absent at run time.
 */
public final class ReflectionHelper {
	private ReflectionHelper() {
	}

	/**
	 * The class of the name if it can be loaded and is a subtype of the given type, else null.
	 */
	public static <T> Class<? extends T> getClassIgnoreExceptions(String className, Class<T> type) {
		try {
			// asSubclass throws ClassCastException for a class that is not a subtype; LinkageError
			// covers a class that is found but cannot be linked or initialised.
			return Class.forName(className).asSubclass(type);
		} catch (ClassNotFoundException | ClassCastException | LinkageError e) {
			return null;
		}
	}

	/**
	 * A new instance made with the class's no-argument constructor, or null for a null class.
	 */
	public static <T> T getInstance(Class<T> type) {
		if (type == null) {
			return null;
		}
		try {
			// Needs a no-argument constructor. An exception thrown by that constructor arrives
			// wrapped in InvocationTargetException and, like the other reflective failures,
			// becomes an IllegalStateException.
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot instantiate " + type.getName(), e);
		}
	}

	/**
	 * The default value of the type: a primitive's zero or false, else null.
	 */
	public static Object defaultValue(Class<?> type) {
		// A new one-element primitive array holds the zero value, so element 0 is the boxed
		// default, such as 0 for int or false for boolean; void is excluded because it has no
		// arrays.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/**
	 * Answers a proxy's call of a method of Object: equals by identity, hashCode by identity and
	 * toString with the description.
	 */
	public static Object invokeObjectMethod(Object proxy, Method method, Object[] args, String description) {
		// Any method not named equals or hashCode, such as toString, gets the description.
		switch (method.getName()) {
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		default:
			return description;
		}
	}
}
