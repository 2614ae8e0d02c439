package com.ralravia.util;

/**
 * A resource whose release cannot fail with a checked exception.
 */
public interface Releasable extends AutoCloseable {

    /**
     * Narrowing close() means try-with-resources needs no catch for Exception.
     */
    @Override
    void close();
}
