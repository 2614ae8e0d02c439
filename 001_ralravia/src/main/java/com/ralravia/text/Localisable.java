package com.ralravia.text;

import java.util.Locale;

/**
 * Something that has a text for the user in a given locale.
 */
public interface Localisable {
	/**
	 * The text for this object in the given locale.
	 *
	 * @param locale the locale to localise to
	 * @return localised text
	 */
	String toLocalisedString(Locale locale);

	/**
	 * The text for this object in the default display locale.
	 *
	 * @return localised text
	 */
	default String toLocalisedString() {
		// Reads the default display locale on each call, so a changed default shows on the next
		// call.
		return toLocalisedString(Locale.getDefault(Locale.Category.DISPLAY));
	}
}
