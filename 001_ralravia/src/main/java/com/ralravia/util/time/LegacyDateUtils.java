package com.ralravia.util.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class LegacyDateUtils {
	public static final int MILLIS_PER_DAY = 86400000;
	public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
	public static final com.ibm.icu.util.TimeZone icuUtcZone = com.ibm.icu.util.TimeZone.getTimeZone("UTC");

	// This will match all valid RFC822 dates, but reject a few invalid ones (e.g., "Invalid date").
	static final Pattern rfc822DatePattern = Pattern.compile("^\\s*((Mon|Tue|Wed|Thu|Fri|Sat|Sun),\\s*)?[0-9][^,]+$",
			Pattern.CASE_INSENSITIVE);

	private LegacyDateUtils() {
	}

	/**
	 * Creates a Date object representing a time and date in the target timezone, but with the field
	 * values found in a given instant in the source timezone.
	 * 
	 * @param input
	 *            the instant to convert
	 * @param sourceTz
	 *            the timezone in which to interpret the given input instance
	 * @param targetTz
	 *            the timezone in which the field values should be retained
	 * @return a new Date object whose fields are consistent with those of the input Date (using the
	 *         from timezone) but interpreted in the target timezone.
	 */
	@Deprecated
	public static Date convertTimeZone(Date input, TimeZone sourceTz, TimeZone targetTz) {
		if (input == null)
			return null;
		Calendar source = Calendar.getInstance(sourceTz);
		source.setTime(input);
		Calendar target = Calendar.getInstance(targetTz);
		// Copies the wall-clock fields from sourceTz into targetTz, which shifts the instant by
		// the difference between the two offsets.
		target.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DATE), source.get(Calendar.HOUR_OF_DAY),
				source.get(Calendar.MINUTE), source.get(Calendar.SECOND));
		// Set separately because the six-argument set leaves milliseconds at their current-time
		// value.
		target.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
		return target.getTime();
	}

	/**
	 * Formats a Date in RFC 822 format, using the given timezone in which to format the date and
	 * time.
	 * 
	 * @param date
	 *            the instance to format
	 * @param outputTz
	 *            the TimeZone in which the instant should be formatted
	 * @return the RFC 822 string representation of the given date in the outputTz timezone
	 * @deprecated A Date has no time zone; use {@link DateTimeUtils#formatRfc822(DateTime)}
	 */
	@Deprecated
	public static String formatRfc822(Date date, TimeZone outputTz) {
		DateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ROOT);
		fmt.setTimeZone(outputTz);
		return fmt.format(date);
	}

	public static Date fromFileTime(long fileTime) {
		long v = fileTime - 116444736000000000L;

		long millis;
		if (v < 0) {
			// Same floor division as DateTimeUtils.fromFileTime, so values before 1970 round down.
			millis = -1L - (-v - 1) / 10000;
		} else {
			millis = v / 10000;
		}
		return new Date(millis);
	}

	/**
	 * @deprecated use {@link DateTimeUtils#toFileTime(DateTime)}
	 */
	@Deprecated
	public static long toFileTime(Date date) {
		long v = date.getTime();
		if (v < 0) {
			return (-1L - (-v - 1)) * 10000 + 116444736000000000L;
		} else {
			return v * 10000 + 116444736000000000L;
		}
	}

	public static Date createDate(int year, int month, int day, int hour, int minute, int second, TimeZone tz) {
		checkRange("month", 1, 12, month);
		checkRange("day", 1, 31, day);
		checkRange("hour", 0, 23, hour);
		checkRange("minute", 0, 59, minute);
		checkRange("second", 0, 59, second);
		GregorianCalendar calendar = new GregorianCalendar(tz);
		// clear() resets the millisecond field, which would otherwise keep the current time's
		// millis.
		calendar.clear();
		// Calendar months start at 0 while the parameter starts at 1. A day of 31 in a shorter
		// month rolls over because the calendar is lenient.
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTime();
	}

	public static Date createDateWithMillis(int year, int month, int day, int hour, int minute, int second, int milli, TimeZone tz) {
		checkRange("month", 1, 12, month);
		checkRange("day", 1, 31, day);
		checkRange("hour", 0, 23, hour);
		checkRange("minute", 0, 59, minute);
		checkRange("second", 0, 59, second);
		checkRange("millisecond", 0, 999, milli);
		GregorianCalendar calendar = new GregorianCalendar(tz);
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, milli);
		return calendar.getTime();
	}

	private static void checkRange(String fieldName, int min, int max, int value) {
		if (value >= min && value <= max) {
			return;
		}
		throw new IllegalArgumentException("Illegal value for " + fieldName + ": " + value + " is out of range (" + min + ".." + max
				+ ')');
	}
}
