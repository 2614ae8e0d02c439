/*
 * A Span from start to end that also carries a final value of type T, returned by getValue.
 */
package com.ralravia.util;

public class TypedSpan<T> extends Span {

    private final T value;

    public TypedSpan(long start, long end, T value) {
        super(start, end);
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
