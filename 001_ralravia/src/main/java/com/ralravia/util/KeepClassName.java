package com.ralravia.util;

/**
 * Marks a class whose name must stay as written, since it is looked up by name (services lists, reflection).
 */
public @interface KeepClassName {
}
