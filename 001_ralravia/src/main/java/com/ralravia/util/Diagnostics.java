package com.ralravia.util;

/**
 * Whether extra run-time checks (thread and lock misuse) are on: the system property
 * {@code com.ralravia.diagnostics} set to true.
 */
public final class Diagnostics {

    private Diagnostics() {
    }

    public static boolean isEnabled() {
        // Read on each call, so setting the property later takes effect.
        return Boolean.getBoolean("com.ralravia.diagnostics");
    }
}
