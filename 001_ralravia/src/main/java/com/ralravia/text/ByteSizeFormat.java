package com.ralravia.text;

import com.ralravia.util.ByteSize;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats and parses {@link ByteSize} values as a number and a binary unit, such as "1.5 GB" for
 * 1.5 &times; 1024&sup3; bytes. Not thread safe.
 */
public class ByteSizeFormat extends Format {
	/**
	 * The way sizes are written.
	 */
	public enum Style {
		/**
		 * A number with up to two decimals and the largest unit that keeps it at one or more.
		 */
		STANDARD
	}

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };
	/**
	 * Binary units: each entry in UNITS is 1024 times the one before.
	 */
	private static final BigDecimal UNIT_FACTOR = BigDecimal.valueOf(1024);

	private final NumberFormat numberFormat;
	private final boolean allowNull;

	private ByteSizeFormat(Locale locale, boolean allowNull) {
		this.numberFormat = NumberFormat.getNumberInstance(locale);
		// At most two decimals are shown. E.g. 1536 bytes prints as "1.5 KB".
		this.numberFormat.setMaximumFractionDigits(2);
		this.allowNull = allowNull;
	}

	/**
	 * The standard format in the default format locale; it takes no {@code null} values.
	 *
	 * @return a new format
	 */
	public static ByteSizeFormat getInstance() {
		return createFormat(Style.STANDARD, false);
	}

	/**
	 * Creates a format in the default format locale.
	 *
	 * @param style     the way sizes are written
	 * @param allowNull whether {@code null} formats as empty text and empty text parses to {@code null}
	 * @return a new format
	 */
	public static ByteSizeFormat createFormat(Style style, boolean allowNull) {
		return new ByteSizeFormat(Locale.getDefault(Locale.Category.FORMAT), allowNull);
	}

	/**
	 * Parses a byte size such as "10 GB" or "512" (bytes).
	 *
	 * @param text the text
	 * @return the size
	 * @throws ParseException if the text does not start with a byte size
	 */
	public ByteSize parse(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("No byte size given", 0);
		}
		// Throws ParseException when nothing at the start parses; text after the size is left
		// unread.
		return (ByteSize) parseObject(text);
	}

	@Override
	public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos) {
		if (value == null && this.allowNull) {
			return toAppendTo;
		}
		if (!(value instanceof ByteSize)) {
			throw new IllegalArgumentException("Not a byte size: " + value);
		}
		long bytes = ((ByteSize) value).getValue();
		BigDecimal amount = BigDecimal.valueOf(bytes);
		int unit = 0;
		// Divides while the amount is 1024 or more, stopping at EB; abs keeps negative sizes on
		// the same units. Long.MAX_VALUE is under 8 EB, so the loop stays within the table.
		while (unit < UNITS.length - 1 && amount.abs().compareTo(UNIT_FACTOR) >= 0) {
			// divide without a scale is exact; this works because dividing by 1024 always gives a
			// terminating decimal.
			amount = amount.divide(UNIT_FACTOR);
			unit++;
		}
		return toAppendTo.append(this.numberFormat.format(amount)).append(' ').append(UNITS[unit]);
	}

	@Override
	public Object parseObject(String source) throws ParseException {
		// With allowNull, blank text means null rather than an error.
		if (this.allowNull && source.trim().isEmpty()) {
			return null;
		}
		return super.parseObject(source);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		int start = pos.getIndex();
		// Leading spaces are skipped, so " 10 GB" parses; the number follows the format locale,
		// e.g. "1,5 GB" in German.
		int index = skipSpaces(source, start);
		ParsePosition numberPos = new ParsePosition(index);
		Number number = this.numberFormat.parse(source, numberPos);
		if (number == null) {
			pos.setErrorIndex(numberPos.getErrorIndex());
			return null;
		}
		index = skipSpaces(source, numberPos.getIndex());
		int unitEnd = index;
		// The unit is the run of letters after the number and any spaces, matched to UNITS
		// ignoring case.
		while (unitEnd < source.length() && Character.isLetter(source.charAt(unitEnd))) {
			unitEnd++;
		}
		int unit = 0;
		if (unitEnd > index) {
			String unitName = source.substring(index, unitEnd);
			while (unit < UNITS.length && !UNITS[unit].equalsIgnoreCase(unitName)) {
				unit++;
			}
			if (unit == UNITS.length) {
				pos.setErrorIndex(index);
				return null;
			}
		} else {
			// No unit means bytes, and the parse ends right after the number, so trailing spaces
			// are not consumed.
			unitEnd = numberPos.getIndex();
		}
		try {
			// Going through the number's text keeps decimals exact. E.g. "1.5 KB" is 1.5 × 1024 =
			// 1536 bytes.
			BigDecimal bytes = new BigDecimal(number.toString()).multiply(UNIT_FACTOR.pow(unit));
			// Rounds half up to whole bytes; longValueExact throws when the result does not fit in
			// a long.
			ByteSize size = new ByteSize(bytes.setScale(0, RoundingMode.HALF_UP).longValueExact());
			pos.setIndex(unitEnd);
			return size;
		} catch (ArithmeticException | NumberFormatException e) {
			// Too large for a long, or not a finite number.
			pos.setErrorIndex(start);
			return null;
		}
	}

	private static int skipSpaces(String source, int index) {
		while (index < source.length() && Character.isWhitespace(source.charAt(index))) {
			index++;
		}
		return index;
	}
}
