package com.ralravia.util;

/**
 * Marks a type whose method names must all stay as written, since they are reached by name (bean properties).
 */
public @interface KeepMethodNames {
}
