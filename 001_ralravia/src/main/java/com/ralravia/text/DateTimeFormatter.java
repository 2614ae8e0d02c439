package com.ralravia.text;

import org.joda.time.ReadableInstant;

/**
 * A {@link Formatter} that prints Joda instants with a Joda formatter.
 */
public class DateTimeFormatter implements Formatter<ReadableInstant> {
	private final org.joda.time.format.DateTimeFormatter formatter;

	public DateTimeFormatter(org.joda.time.format.DateTimeFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public String format(ReadableInstant value) {
		// Prints in the instant's own zone unless the Joda formatter was given a zone.
		return this.formatter.print(value);
	}
}
