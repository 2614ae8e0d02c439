package com.ralravia.util.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Creates sets.
 */
public final class SetFactory {
	private SetFactory() {
	}

	/**
	 * An unmodifiable set of the items, in their order.
	 */
	@SafeVarargs
	public static <T> Set<T> asSet(T... items) {
		// A duplicate keeps its first position and null items are kept; changes throw
		// UnsupportedOperationException.
		return Collections.unmodifiableSet(new LinkedHashSet<T>(Arrays.asList(items)));
	}
}
