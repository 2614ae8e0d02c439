package com.ralravia.util;

/**
 * Marks a type whose names and fields must stay as written, since its serialised form depends on them.
 */
public @interface KeepForSerialisation {
}
