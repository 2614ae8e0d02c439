package com.ralravia.util;

/**
 * Creates an instance of a type.
 *
 * @param <T> the type created
 */
public interface Factory<T> {
    /**
     * Any exception may be thrown; callers handle creation failures themselves.
     */
    T create() throws Exception;
}
