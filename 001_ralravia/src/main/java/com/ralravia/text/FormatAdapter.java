package com.ralravia.text;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A {@link DateFormat} that formats and parses through an ICU date format, for components that take
 * only JDK formats.
 */
public class FormatAdapter extends DateFormat {
	private final com.ibm.icu.text.DateFormat format;

	private FormatAdapter(com.ibm.icu.text.DateFormat format) {
		this.format = format;
		// The JDK base class reads these in equals, hashCode and the time zone accessors.
		this.calendar = Calendar.getInstance(TimeZone.getTimeZone(format.getTimeZone().getID()));
		// An integer format only fills the base class field; formatting and parsing go to the ICU
		// format.
		this.numberFormat = NumberFormat.getIntegerInstance();
	}

	/**
	 * Wraps an ICU date format as a JDK one.
	 *
	 * @param format the ICU format
	 * @return a JDK format doing the same
	 */
	public static DateFormat toJavaFormat(com.ibm.icu.text.DateFormat format) {
		return new FormatAdapter(format);
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
		// The ICU format writes straight into the JDK buffer and field position.
		return this.format.format(date, toAppendTo, fieldPosition);
	}

	@Override
	public Date parse(String source, ParsePosition pos) {
		// The ICU format moves the index or sets the error index of pos, as the JDK contract
		// expects.
		return this.format.parse(source, pos);
	}
}
