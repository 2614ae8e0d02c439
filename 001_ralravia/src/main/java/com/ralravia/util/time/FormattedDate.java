package com.ralravia.util.time;

import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * A subclass of {@link Date} which always formats itself using a particular pattern, even in
 * default formatting.
 */
public class FormattedDate extends Date {

	private final String pattern;

	public FormattedDate(Date date, String pattern) {
		super(date.getTime());
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	@Override
	public String toString() {
		// Formats in the default time zone. A pattern that is not valid makes toString throw.
		return FastDateFormat.getInstance(pattern).format(this);
	}

}
