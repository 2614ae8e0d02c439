package com.ralravia.util.concurrent;

/**
 * A value supplier that always returns a constant value.
 */
public class ConstantValue<V> extends LazySupplier<V> {
    private final V value;

    public ConstantValue(V value) {
        this.value = value;
    }

    @Override
    protected V compute() throws RuntimeException {
        return value;
    }
}
