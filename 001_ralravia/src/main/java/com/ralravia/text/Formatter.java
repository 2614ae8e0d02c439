package com.ralravia.text;

/**
 * Turns a value into the text shown for it.
 *
 * @param <T> the type of values formatted
 */
public interface Formatter<T> {
	/**
	 * Formats a value.
	 *
	 * @param value the value, never {@code null}
	 * @return the text for the value
	 * @throws IllegalArgumentException if the value cannot be formatted
	 */
	String format(T value);
}
