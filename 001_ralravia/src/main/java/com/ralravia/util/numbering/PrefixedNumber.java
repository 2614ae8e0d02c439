package com.ralravia.util.numbering;

import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.KeepClassName;
import com.ralravia.util.KeepForSerialisation;
import com.ralravia.util.KeepMethodName;
import com.ralravia.util.comparator.StringComparators;

import java.io.Serializable;

import net.jcip.annotations.Immutable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Class to hold a numbered value with a fixed number of digits. The full value is made up
 * from combining a prefix and the number, with padding zeroes to make up the required number
 * of digits.
 */
@Immutable
@KeepClassName
@KeepForSerialisation
public class PrefixedNumber
implements Serializable, Comparable
{
	//---------------------------------------------------------------- Variables

	private final String prefix;
	/**
	 * This is the minimum width; a number with more digits prints in full.
	 */
	private final int padding;
	private final long number;

	//---------------------------------------------------------------- Constructors

	/**
	 * Creates a prefixed number. The prefix must not end in a digit.
	 * @param prefix prefix string
	 * @param padding the number of digits in the number
	 * @param number the number itself
	 */
	public PrefixedNumber (final String prefix, final int padding, final long number) {
		this.prefix = ArgumentChecks.checkNotNull ("prefix", prefix);
		this.padding = padding;
		this.number = number;

		// fromString treats all trailing digits as the number, so a prefix ending in a digit would
		// not round-trip. For example, prefix "A1" with "007" prints "A1007" and parses back as
		// prefix "A", number 1007.
		if (prefix.matches (".*\\d$")) {
			throw new IllegalArgumentException ("Prefix ends in a digit which could upset the padding calculation.");
		}
	}

	/**
	 * Copy constructor
	 * @param copyFrom the prefixed number to copy
	 */
	public PrefixedNumber (final PrefixedNumber copyFrom) {
		// All three fields are copied, so the copy equals the original.
		this (copyFrom.getPrefix (), copyFrom.getPadding (), copyFrom.getNumber ());
	}

	//------------------------------------------------------------ Public Interface

	/**
	 * Get the prefix portion of the numbered value.
	 * @return the prefix string
	 */
	@KeepMethodName
	public String getPrefix () {
		return prefix;
	}

	/**
	 * The unpadded number portion of the numbered value.
	 * @return the number
	 */
	@KeepMethodName
	public long getNumber () {
		return number;
	}

	/**
	 * @return the number which has the same prefix and padding as this prefixed number but with an incremented number value
	 */
	public PrefixedNumber next () {
		// Padding is kept as it is. For example, 999 with padding 3 becomes 1000, which prints
		// with four digits.
		return new PrefixedNumber (prefix, padding, number + 1L);
	}

	/**
	 * @return the padded number string only
	 */
	public String paddedNumber () {
		// For example, padding 5 and number 42 give "00042".
		return String.format ("%0" + padding + 'd', number);
	}


	/**
	 * The number of digits in the numbered value.
	 * @return the number of digits
	 */
	@KeepMethodName
	public int getPadding () {
		return padding;
	}

	/**
	 * Compare by prefix, then by the numeric portion.
	 * @param other the prefixed number to compare with
	 * @return as per {@link Comparable#compareTo}
	 */
	public int compareByPrefixThenNumber (final PrefixedNumber other) {
		// A null argument makes this one sort first, so nulls end up last.
		if (other == null) {
			return -1;
		}

		// Padding takes no part in ordering, so "A01" and "A001" compare as 0 even though equals
		// is false.
		final int cmp = StringComparators.DEFAULT.compare (prefix, other.prefix);
		if (cmp != 0) return cmp;
		return Long.compare (number, other.number);
	}

	@Override
	public String toString () {
		return String.format ("%s%s", prefix, paddedNumber ());
	}

	@Override
	public boolean equals (final Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof PrefixedNumber)) return false;

		final PrefixedNumber rhs = (PrefixedNumber)obj;
		return new EqualsBuilder ()
				.append (prefix, rhs.prefix)
				.append (padding, rhs.padding)
				.append (number, rhs.number)
				.isEquals ();
	}

	@Override
	public int hashCode () {
		return new HashCodeBuilder ()
				.append (prefix)
				.append (padding)
				.append (number)
				.toHashCode ();
	}

	/**
	 * Create a prefixed number from a String. If the host locale pads numbers with digit other than
	 * zero then the results may not be as expected.
	 * @param str the input string
	 * @return the parsed prefixed number
	 */
	@KeepMethodName
	public static PrefixedNumber fromString (final String str) {
		try {
			int padding = 0;
			// This counts the trailing digits, and that count becomes the padding, so leading
			// zeros survive. For example, "DOC00042" gives prefix "DOC", padding 5, number 42.
			for (int idx = str.length () - 1; idx >= 0; --idx) {
				final char ch = str.charAt (idx);
				if (!Character.isDigit (ch)) {
					break;
				}
				++padding;
			}

			final int numStartPos = str.length () - padding;
			// An empty digit run, a null string, or digits beyond long range all throw here. They
			// are rethrown below as IllegalStateException, which isValid depends on.
			final long num = Long.parseLong (str.substring (numStartPos));

			final String prefix = str.substring (0, numStartPos);

			return new PrefixedNumber (prefix, padding, num);
		} catch (Exception e) {
			throw new IllegalStateException ("Error parsing prefixed number.", e);
		}
	}

	/**
	 * Determine whether the string is a valid PrefixedNumber by trying to construct one.
	 * @param str the input string
	 * @return true for valid prefixed number values; false for invalid input
	 */
	public static boolean isValid (final String str) {
		try {
			fromString (str);
			return true;
		} catch (IllegalStateException ise) {
			return false;
		}
	}

	@Override
	public int compareTo (final Object o) {
		// Any object other than a PrefixedNumber fails the cast with ClassCastException, while
		// null is handled as in compareByPrefixThenNumber.
		return compareByPrefixThenNumber ((PrefixedNumber)o);
	}
}
