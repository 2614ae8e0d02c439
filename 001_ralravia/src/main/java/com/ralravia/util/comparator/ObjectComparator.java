package com.ralravia.util.comparator;

import java.util.Comparator;

/**
 * Compares any objects: by natural order where the two are comparable with each other, otherwise
 * by their string forms with {@link CollatingComparator}.
 */
public final class ObjectComparator implements Comparator<Object> {
	public static final ObjectComparator INSTANCE = new ObjectComparator();

	private ObjectComparator() {
	}

	@Override
	public int compare(Object o1, Object o2) {
		// A null fails instanceof, so a null is compared as the text "null".
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return NaturalObjectComparator.INSTANCE.compare(o1, o2);
		}
		if (o2 instanceof Comparable && o2.getClass().isInstance(o1)) {
			// The operands are swapped, so the result is negated; signum first keeps
			// Integer.MIN_VALUE from overflowing on negation.
			return -Integer.signum(NaturalObjectComparator.INSTANCE.compare(o2, o1));
		}
		return CollatingComparator.INSTANCE.compare(String.valueOf(o1), String.valueOf(o2));
	}
}
