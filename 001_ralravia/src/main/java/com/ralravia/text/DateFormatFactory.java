/*
 * Builds ICU date, time and date-time formats from a style, a locale and a JDK time zone. Each
 * factory method gets its instance from ICU, then passes it through inZone to set the zone.
 */
package com.ralravia.text;

import com.ibm.icu.text.DateFormat;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Creates ICU date and time formats for a time zone and locale.
 */
public class DateFormatFactory {
	/**
	 * The length of a date or time format.
	 */
	public enum FormatType {
		/**
		 * Each constant holds the matching ICU style int, which is passed to the DateFormat
		 * getters.
		 */
		SHORT(DateFormat.SHORT),
		MEDIUM(DateFormat.MEDIUM),
		LONG(DateFormat.LONG),
		FULL(DateFormat.FULL);

		private final int style;

		FormatType(int style) {
			this.style = style;
		}
	}

	private DateFormatFactory() {
	}

	public static DateFormat createDateFormat(FormatType formatType, TimeZone timeZone, Locale locale) {
		return inZone(DateFormat.getDateInstance(formatType.style, locale), timeZone);
	}

	public static DateFormat createTimeFormat(FormatType formatType, TimeZone timeZone, Locale locale) {
		return inZone(DateFormat.getTimeInstance(formatType.style, locale), timeZone);
	}

	public static DateFormat createDateTimeFormat(FormatType dateFormatType, FormatType timeFormatType,
			TimeZone timeZone, Locale locale) {
		return inZone(DateFormat.getDateTimeInstance(dateFormatType.style, timeFormatType.style, locale), timeZone);
	}

	private static DateFormat inZone(DateFormat format, TimeZone timeZone) {
		// The JDK zone is turned into an ICU zone by its ID. The format is changed in place and
		// then returned.
		format.setTimeZone(com.ibm.icu.util.TimeZone.getTimeZone(timeZone.getID()));
		return format;
	}
}
