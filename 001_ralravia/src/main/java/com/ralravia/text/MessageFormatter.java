package com.ralravia.text;

import java.util.Locale;

/**
 * Formats {@link java.text.MessageFormat} patterns in a given locale.
 */
public class MessageFormatter {
	private MessageFormatter() {
	}

	/**
	 * Formats a pattern once.
	 *
	 * @param pattern   the message pattern
	 * @param locale    the locale to format in
	 * @param arguments the values for the pattern's placeholders
	 * @return formatted message
	 */
	public static String format(String pattern, Locale locale, Object... arguments) {
		// Parses the pattern again on every call; keep a LocalisedMessage to format one pattern
		// many times.
		return new LocalisedMessage(pattern, locale).format(arguments);
	}
}
