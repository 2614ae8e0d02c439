package com.ralravia.text;

/**
 * Formats any value through its {@code toString}.
 */
public class DefaultFormatter implements Formatter<Object> {
	@Override
	public String format(Object value) {
		// String.valueOf gives "null" for null rather than throwing.
		return String.valueOf(value);
	}
}
