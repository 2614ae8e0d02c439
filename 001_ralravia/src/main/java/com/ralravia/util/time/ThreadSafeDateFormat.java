/*
 * Lets one DateFormat template be used from many threads by giving each thread its own clone, made
 * on that thread's first format or parse call through a ThreadLocal. Every format and parse call
 * goes to the calling thread's clone. The constructors set the template's time zone before any
 * clone exists, and deserialization rebuilds the transient ThreadLocal.
 */
package com.ralravia.util.time;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated()
public class ThreadSafeDateFormat extends Format {
	private DateFormat format;
	/**
	 * Not serialized; readObject recreates it, so it is set after both construction and
	 * deserialization.
	 */
	private transient ThreadLocal<DateFormat> threadLocalFormat;

	public ThreadSafeDateFormat(String pattern, Locale locale) {
		this(pattern, locale, null);
	}

	public ThreadSafeDateFormat(String pattern, Locale locale, TimeZone tz) {
		this(new SimpleDateFormat(pattern, locale), tz);
	}

	public ThreadSafeDateFormat(DateFormat format) {
		this(format, null);
	}

	public ThreadSafeDateFormat(DateFormat format, TimeZone tz) {
		this.format = format;
		// A null zone leaves the template's own time zone in place.
		if (tz != null) {
			this.format.setTimeZone(tz);
		}
		initThreadLocal();
	}

	private void initThreadLocal() {
		threadLocalFormat = new ThreadLocal<DateFormat>() {
			protected DateFormat cloneFormat() {
				return (DateFormat) format.clone();
			}

			@Override
			protected DateFormat initialValue() {
				return cloneFormat();
			}
		};
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj instanceof Date) {
			return formatDate((Date) obj, toAppendTo, pos);
		}

		// Only Date values are formatted; anything else, including null, is rejected here.
		throw new IllegalArgumentException("Not a date: " + obj);
	}

	public StringBuffer formatDate(Date dateObj, StringBuffer toAppendTo, FieldPosition pos) {
		return threadLocalFormat.get().format(dateObj, toAppendTo, pos);
	}

	public String formatDate(Date date) {
		return threadLocalFormat.get().format(date);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		return parseDate(source, pos);
	}

	public Date parseDate(String source, ParsePosition pos) {
		// Under the DateFormat contract, failure returns null and leaves the index in pos
		// unchanged.
		return threadLocalFormat.get().parse(source, pos);
	}

	public Date parseDate(String source) throws ParseException {
		return threadLocalFormat.get().parse(source);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		initThreadLocal();
	}
}
