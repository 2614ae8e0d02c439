package com.ralravia.util;

/**
 * Supplies an instance of a type, for example the implementation that suits the current platform.
 *
 * @param <T> the type supplied
 */
public interface Provider<T> {
    /**
     * This may throw any exception; ServiceLocator wraps checked ones when it makes a binding.
     */
    T get() throws Exception;
}
