package com.ralravia.util;

import java.io.Serializable;

/**
 * An immutable number of bytes. Kilo, mega and giga are binary (1024) multiples.
 */
public final class ByteSize implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Zero bytes. */
    public static final ByteSize DEFAULT = new ByteSize(0L);

    /**
     * Binary multiples: 1 MB is 1,048,576 bytes and 1 GB is 1,073,741,824 bytes.
     */
    private static final long MEGABYTE = 1024L * 1024L;
    private static final long GIGABYTE = 1024L * MEGABYTE;

    private final long value;

    public ByteSize(long value) {
        this.value = value;
    }

    public static ByteSize ofBytes(long bytes) {
        return new ByteSize(bytes);
    }

    public static ByteSize ofMegabytes(long megabytes) {
        return new ByteSize(megabytes * MEGABYTE);
    }

    public static ByteSize ofGigabytes(long gigabytes) {
        return new ByteSize(gigabytes * GIGABYTE);
    }

    /** @return the number of bytes */
    public long getValue() {
        return value;
    }

    public ByteSize plus(ByteSize other) {
        return new ByteSize(value + other.value);
    }

    public boolean isGreaterThan(ByteSize other) {
        return value > other.value;
    }

    /** @return below zero, zero or above zero as this size is less than, equal to or greater than the other */
    public int compareWith(ByteSize other) {
        // Long.compare avoids the overflow that subtracting the two values could cause.
        return Long.compare(value, other.value);
    }

    @Override
    public boolean equals(Object obj) {
        // Sizes are equal when their values are equal, and hashCode uses the same value.
        return obj instanceof ByteSize && ((ByteSize) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        // Plain bytes, for logs; ByteSizeFormat gives the form with units.
        return value + " bytes";
    }
}
