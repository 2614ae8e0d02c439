package com.ralravia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one instance per type for handlers that the JVM keeps globally (authenticator, cookie
 * handler), so the installed delegates can find what was registered, and stop when it is removed.
 */
public final class ScopedRegistry {

    /**
     * The map is concurrent so delegates on other threads can look up while the application
     * registers or unregisters.
     */
    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    private ScopedRegistry() {
    }

    /** Registers the instance for the type, replacing any earlier one. */
    public static <T> void register(Class<T> type, T instance) {
        // The cast rejects an instance of the wrong type here rather than at lookup;
        // ConcurrentHashMap throws on a null instance.
        instances.put(type, type.cast(instance));
    }

    /** @return the instance registered for the type, or null */
    public static <T> T lookup(Class<T> type) {
        return type.cast(instances.get(type));
    }

    public static void unregister(Class<?> type) {
        instances.remove(type);
    }
}
