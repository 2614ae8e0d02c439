package com.ralravia.util.comparator;

import java.util.Comparator;

/**
 * Shared string comparators.
 */
public final class StringComparators {
	/**
	 * The natural order of strings, by character values.
	 */
	public static final Comparator<String> DEFAULT = Comparator.naturalOrder();

	/**
	 * The order a user expects in the default locale.
	 */
	public static final Comparator<String> COLLATOR = CollatingComparator.INSTANCE;

	/**
	 * DEFAULT puts "B" before "a", since 'B' is 66 and 'a' is 97; COLLATOR follows the locale's
	 * rules.
	 */
	private StringComparators() {
	}
}
