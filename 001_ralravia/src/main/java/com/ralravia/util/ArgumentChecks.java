package com.ralravia.util;

/**
 * Checks of method arguments that fail with a message naming the argument.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /**
     * @return the value, so the check can be used in an assignment
     * @throws NullPointerException if the value is null
     */
    public static <T> T checkNotNull(String name, T value) {
        if (value == null) {
            // Names the argument in the message, so the cause is clear without a stack trace.
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    /**
     * @throws IllegalArgumentException with the message if the condition is false
     */
    public static void checkArgument(String message, boolean condition) {
        // The caller builds the message even when the check passes.
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @throws IllegalArgumentException if the value is below zero
     */
    public static void checkNotNegative(String name, long value) {
        // Zero passes; only values below zero fail.
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative: " + value);
        }
    }
}
