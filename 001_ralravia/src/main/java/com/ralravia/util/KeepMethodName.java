package com.ralravia.util;

/**
 * Marks a method whose name must stay as written, since it is called by name (reflection, look and feel UI factories).
 */
public @interface KeepMethodName {
}
