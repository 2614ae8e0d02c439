package com.ralravia.util;

/**
 * A range from a start position up to an end position.
 */
public class Span {

    /**
     * These are protected so subclasses read the bounds; neither changes after construction.
     */
    protected final long start;
    protected final long end;

    public Span(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
