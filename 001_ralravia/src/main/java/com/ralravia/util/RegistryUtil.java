package com.ralravia.util;

/**
 * Helpers for listing registry key paths and value names.
 */
public final class RegistryUtil {

    private RegistryUtil() {
    }

    /** @return the given strings as an array, such as a key path and a value name */
    public static String[] arrayOf(String... values) {
        // This returns the varargs array itself, so a caller passing an array shares it.
        return values;
    }
}
