package com.ralravia.util.comparator;

import java.util.Comparator;

/**
 * Compares objects by their natural order; both must be mutually {@link Comparable}.
 */
public final class NaturalObjectComparator implements Comparator<Object> {
	public static final NaturalObjectComparator INSTANCE = new NaturalObjectComparator();

	private NaturalObjectComparator() {
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int compare(Object o1, Object o2) {
		// This throws ClassCastException if o1 is not Comparable, and NullPointerException if it
		// is null.
		return ((Comparable) o1).compareTo(o2);
	}
}
