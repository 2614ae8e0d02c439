package com.ralravia.util.comparator;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares strings with the collator of the default locale, so they sort as a user expects.
 */
public final class CollatingComparator implements Comparator<String> {
	public static final CollatingComparator INSTANCE = new CollatingComparator();

	/**
	 * The collator is taken once when the class loads, so a later change of the default locale has
	 * no effect.
	 */
	private final Collator collator = Collator.getInstance();

	private CollatingComparator() {
	}

	@Override
	public int compare(String s1, String s2) {
		return collator.compare(s1, s2);
	}
}
