/*
 * Holds two values of independent types that callers read and replace through getters and setters;
 * nothing is checked, and null is accepted.
 */
package com.ralravia.util;

/**
 * A mutable pair of values.
 */
public class Pair<T, U> {

    private T first;
    private U second;

    public Pair(T first, U second) {
        this.first = first;
        this.second = second;
    }

    public T getFirst() {
        return first;
    }

    public void setFirst(T first) {
        this.first = first;
    }

    public U getSecond() {
        return second;
    }

    public void setSecond(U second) {
        this.second = second;
    }
}
