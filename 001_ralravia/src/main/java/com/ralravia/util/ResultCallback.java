package com.ralravia.util;

/**
 * Receives the result of an operation that may finish later, such as a dialog.
 */
public interface ResultCallback<T> {

    /**
     * Takes the operation's outcome; no rule is set here on thread or null.
     */
    void onResult(T result);
}
