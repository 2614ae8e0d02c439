package com.ralravia.util;

import java.util.function.Supplier;

/**
 * A value made by its supplier on the first {@link #get()} and kept from then on.
 */
public class Lazy<T> {

    private Supplier<? extends T> supplier;
    /**
     * Volatile so that the first read, made without the lock, sees a fully built value.
     */
    private volatile T value;

    public Lazy(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null && supplier != null) {
                    value = result = supplier.get();
                    // Dropping the supplier lets whatever it holds be collected once the value
                    // exists.
                    supplier = null;
                }
            }
        }
        return result;
    }
}
