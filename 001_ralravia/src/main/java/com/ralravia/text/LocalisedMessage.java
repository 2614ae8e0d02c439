package com.ralravia.text;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A {@link MessageFormat} pattern bound to a locale, parsed once and formatted as often as needed.
 */
public class LocalisedMessage implements MessageTemplate {
	private final MessageFormat format;

	/**
	 * @param pattern the {@link MessageFormat} pattern
	 * @param locale  the locale to format numbers and dates in
	 * @throws IllegalArgumentException if the pattern is invalid
	 */
	public LocalisedMessage(String pattern, Locale locale) {
		this.format = new MessageFormat(pattern, locale);
	}

	/**
	 * Synchronised because MessageFormat is not thread safe and this single parsed format is
	 * shared across calls.
	 */
	@Override
	public synchronized String format(Object... arguments) {
		return this.format.format(arguments);
	}
}
