package com.ralravia.text;

import java.text.Format;
import java.text.ParseException;

/**
 * A {@link Formatter} that formats values with a {@link Format}.
 *
 * @param <T> the type of values formatted
 */
public class FormatAdapter2<T> implements Formatter<T> {
	private final Format format;

	public FormatAdapter2(Format format) {
		this.format = format;
	}

	/**
	 * @throws IllegalArgumentException if the format cannot format the value
	 */
	@Override
	public String format(T value) {
		return this.format.format(value);
	}

	/**
	 * Reads a value back from text that the format wrote.
	 */
	public Object parse(String text) throws ParseException {
		// Throws ParseException when nothing at the start parses; trailing text is ignored.
		return this.format.parseObject(text);
	}
}
