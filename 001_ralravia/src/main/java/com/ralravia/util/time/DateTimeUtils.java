package com.ralravia.util.time;

import com.ralravia.region.ByteArrayRegion;
import com.ralravia.region.DataRegion;
import com.ralravia.util.email.MailUtils;

import java.io.IOException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.mail.internet.MailDateFormat;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeUtils {
	/**
	 * Count of 100-nanosecond FILETIME ticks between 1601-01-01 and the Java epoch 1970-01-01,
	 * both UTC.
	 */
	static final long FILETIME_EPOCH_OFFSET = 116444736000000000L;

	private static final ThreadSafeDateFormat mailDateFormat = new ThreadSafeDateFormat(new MailDateFormat());
	// This matches the last run of non-whitespace characters in a string, possibly followed
	// by some whitespace.
	private static final Pattern trailingZonePattern = Pattern.compile("(\\S+)\\s*$");
	/**
	 * Offset parsing keeps the zone from the input rather than converting parsed values to UTC.
	 */
	private static final DateTimeFormatter rfc822Format = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z")
			.withLocale(Locale.ROOT).withZone(DateTimeZone.UTC).withOffsetParsed();
	private static final DateTimeFormatter isoFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss,SSS'Z'").withLocale(
			Locale.ROOT).withZone(DateTimeZone.UTC);

	private DateTimeUtils() {
	}

	public static DateTime fromDateUtc(Date date) {
		return fromDateInZone(date, DateTimeZone.UTC);
	}

	/**
	 * Creates a DateTime object which represents the date and time specified in a date object which
	 * was encoded in the default machine timezone.
	 * 
	 * @param date
	 *            a Date created using the default machine timezone
	 * @param tz
	 *            timezone in which the DateTime object is needed
	 * @return DateTime object representing the same date and time as the Date object, but using a
	 *         different timezone
	 */
	public static DateTime fromDate(Date date, DateTimeZone tz) {
		return fromDateConverted(date, DateTimeZone.getDefault(), tz);
	}

	/**
	 * Creates a DateTime object having field values consistent with those of the given Date object,
	 * but interpreted using a different and possibly incompatible timezone.
	 * 
	 * @param date
	 *            a Date object/instant
	 * @param fromTz
	 *            the timezone which was used when creating the given Date object
	 * @param toTz
	 *            desired timezone in which the date and time should be represented
	 * @return a DateTime object whose fields are consistent with those of the given Date (using the
	 *         "fromTz" timezone) but interpreted in the "toTz" timezone.
	 */
	public static DateTime fromDateConverted(Date date, DateTimeZone fromTz, DateTimeZone toTz) {
		if (date == null)
			return null;
		// Keeps the wall-clock fields and reinterprets them in toTz, so the instant changes unless
		// both zones have the same offset.
		return new DateTime(date, fromTz).toLocalDateTime().toDateTime(toTz);
	}

	/**
	 * Convenience method for {@code new DateTime(date, tz)} which handles a null argument.
	 * 
	 * @param date
	 *            time and date to store in the DateTime object
	 * @param tz
	 *            timezone to use for the new DateTime
	 * @return a new DateTime with the specified time and date, and the specified timezone
	 */
	public static DateTime fromDateInZone(Date date, DateTimeZone tz) {
		if (date == null)
			return null;
		return new DateTime(date, tz);
	}

	public static String formatIso(DateTime date) {
		return isoFormat.print(date);
	}

	public static DateTime parseIso(String input) {
		return isoFormat.parseDateTime(input);
	}

	public static DateTime parseXmlDateTime(String xmlDate) {
		return new DateTime(DatatypeConverter.parseDateTime(xmlDate)).toDateTimeISO();
	}

	/**
	 * Provides a standardized description of the current time offset for the specified time zone in
	 * a machine-readable as well as human-friendly format. This description is intended for
	 * displaying in a user interface.
	 * 
	 * <p>
	 * The formatting of the returned string is according to the system default locale.
	 * 
	 * @param tz
	 *            the time zone whose offset is to be described
	 * @return a description of the current offset
	 */
	public static String currentOffsetDescription(DateTimeZone tz) {
		long millis = System.currentTimeMillis();
		return describeOffset(tz, millis, Locale.getDefault());
	}

	/**
	 * Provides a standardized description of the current offset for the specified time zone in a
	 * machine-readable as well as human-friendly format. This description is intended for displaying
	 * in a user interface.
	 * 
	 * <p>
	 * The formatting of the returned string is according to the given locale.
	 * 
	 * @param tz
	 *            the time zone whose offset is to be described
	 * @param ms
	 *            the point in time for which to retrieve the standard time zone offset
	 * @param loc
	 *            the Locale to use for formatting the returned string
	 * @return a description of the offset for the given point in time
	 */
	public static String describeOffset(DateTimeZone tz, long ms, Locale loc) {
		// Uses the standard offset, so the description ignores daylight saving at this instant.
		long offsetMs = tz.getStandardOffset(ms);
		long h = TimeUnit.MILLISECONDS.toHours(offsetMs);
		long remainM = offsetMs - TimeUnit.HOURS.toMillis(h);
		// toHours truncates toward zero, so for -5:30 h is -5 and the remainder is -30 minutes;
		// the sign goes before the unsigned, padded hours and minutes, giving "(-05:30)".
		long m = Math.abs(TimeUnit.MILLISECONDS.toMinutes(remainM));

		return String.format("(%s%02d:%02d) %s (%s)", offsetMs < 0 ? "-" : "", Math.abs(h), m,
				tz.toTimeZone().getDisplayName(loc), tz.toString());
	}

	/**
	 * @deprecated use {@link #formatRfc822(DateTime)}
	 */
	@Deprecated
	public static String formatRfc822Legacy(DateTime date, TimeZone tz) {
		return LegacyDateUtils.formatRfc822(date.toDate(), tz);
	}

	public static String formatRfc822(DateTime source) {
		return rfc822Format.print(source);
	}

	public static DateTime parseMailDate(String input) {
		// The pattern check runs before stripComments because that method throws on malformed
		// input.
		if (!LegacyDateUtils.rfc822DatePattern.matcher(input).matches()) {
			// javax.mail.internet.MailDateFormat.parse() accepts almost anything incorrectly,
			// so work around by rejecting a more constrained set of values.

			// (Do this up front because MailUtils.stripComments() throws an exception
			// for mal-formed input.)
			return null;
		}

		try {
			String strippedInput = MailUtils.stripComments(input).trim();
			ParsePosition parsePos = new ParsePosition(0);
			Date date = mailDateFormat.parseDate(strippedInput, parsePos);

			// Require success and nothing but whitespace after the parsed text.
			if (date == null || parsePos.getIndex() < strippedInput.length()
					&& !StringUtils.isBlank(strippedInput.substring(parsePos.getIndex()))) {
				return null;
			}

			DateTimeZone tz = DateTimeZone.UTC;
			// The last token is tried as a zone ID only to choose the display zone; the parsed
			// instant already includes any numeric offset.
			Matcher m = trailingZonePattern.matcher(strippedInput);
			if (m.find()) {
				try {
					tz = DateTimeZone.forID(m.group(1));
				} catch (IllegalArgumentException e) {
					// If this didn't work, use UTC.
				}
			}

			return new DateTime(date, tz);
		} catch (MessagingException e) {
			return null;
		}
	}

	public static DateTime fromFileTime(long fileTime) {
		// Subtracting the epoch offset first keeps times before 1970 negative, so the floor branch
		// below is needed.
		long v = fileTime - FILETIME_EPOCH_OFFSET;

		// Rather than converting the epoch offset, just be sure to get
		// Java's integer division mode to match what we need.
		long millis;
		if (v < 0) {
			// Floor division for negative values, since Java's / truncates toward zero: v = -1
			// gives -1 ms rather than 0, and v = -10000 gives -1.
			millis = -1L - (-v - 1) / 10000;
		} else {
			millis = v / 10000;
		}
		return new DateTime(millis).withZone(DateTimeZone.UTC);
	}

	public static DateTime readFileTime(byte[] data, int offset) {
		try {
			return readFileTime(new ByteArrayRegion(data), offset);
		} catch (IOException e) {
			// Reading from an in-memory byte array is not expected to raise IOException, so it is
			// rethrown unchecked.
			throw new IllegalStateException("Unexpected ByteRegion exception while reading date field", e);
		}
	}

	public static DateTime readOptionalFileTime(byte[] data, int offset) {
		try {
			return readOptionalFileTime(new ByteArrayRegion(data), offset);
		} catch (IOException e) {
			throw new IllegalStateException("Unexpected ByteRegion exception while reading date field", e);
		}
	}

	/**
	 * @deprecated use readLong, fromFileTime.
	 */
	@Deprecated
	public static DateTime readFileTime(DataRegion data, long offset) throws IOException {
		return fromFileTime(data.readLong(offset));
	}

	public static DateTime readOptionalFileTime(DataRegion data, int offset) throws IOException {
		// A zero value means that no date is present.
		long v = data.readLong(offset);
		// A zero FILETIME marks an absent date instead of 1601-01-01.
		if (v == 0)
			return null;
		return fromFileTime(v);
	}

	public static long toFileTime(DateTime date) {
		long v = date.getMillis();
		if (v < 0) {
			// For negative v, (-1L - (-v - 1)) equals v, so both branches compute v * 10000 +
			// offset; ticks below a millisecond lost in fromFileTime are not restored.
			return (-1L - (-v - 1)) * 10000 + FILETIME_EPOCH_OFFSET;
		} else {
			return v * 10000 + FILETIME_EPOCH_OFFSET;
		}
	}

	public static DateTime fromDosDateTime(long value, DateTimeZone timeZone) {
		// Date is in the high 16 bits and time in the low 16 bits; each is masked to 16 bits so
		// sign bits from the cast are dropped.
		int date = (int) (value >> 16) & 0xFFFF;
		int time = (int) (value) & 0xFFFF;
		return fromDosFields(date, time, timeZone);
	}

	public static DateTime fromDosFields(int date, int time, DateTimeZone timeZone) {
		// DOS layout: year offset from 1980 in bits 9-15, month 5-8, day 0-4; hour 11-15, minute
		// 5-10, seconds/2 in 0-4. For example, date 0x5021 gives 2020-01-01. Out-of-range fields
		// make the DateTime constructor throw.
		return new DateTime(1980 + ((date >> 9) & 0x7F), (date >> 5) & 0xF, date & 0x1F, (time >> 11) & 0x1F,
				(time >> 5) & 0x3F, (time & 0x1F) * 2, timeZone);
	}
}
