package com.ralravia.util.math;

import com.google.common.primitives.UnsignedInteger;

/**
 * Utilities methods for performing common math operations.
 */
public class MathUtils
{
	/**
	 * Threshold used when comparing floating point numbers using
	 * {@link #approxEquals(double, double)}.
	 */
	private static final double EPSILON = 1e-06;

	/**
	 * Private so this class is only used through its static methods.
	 */
	private MathUtils()
	{

	}

	/**
	 * Restrict a value to just the specified minimum or maximum.
	 */
	public static long clamp(long value, long low, long high) {
		// Rejects an empty range before clamping, so clamp(5, 10, 0) throws instead of returning
		// 0.
		if (high < low) throw new IllegalArgumentException("High must be greater than or equal to low");
		return Math.min(Math.max(value, low), high);
	}

	/**
	 * Restrict a value to just the specified minimum or maximum.
	 */
	public static int clamp(int value, int low, int high) {
		if (high < low) throw new IllegalArgumentException("High must be greater than or equal to low");
		return Math.min(Math.max(value, low), high);
	}

	/**
	 * Restrict a value to just the specified minimum or maximum.
	 */
	public static float clamp(float value, float low, float high) {
		if (high < low) throw new IllegalArgumentException("High must be greater than or equal to low");
		return Math.min(Math.max(value, low), high);
	}

	/**
	 * Check if two doubles (floating point numbers) are approximately equal to
	 * each other.
	 *
	 * @param  a  The first number to compare
	 * @param  b  The second number to compare
	 * @return  True if two doubles are approximately equal
	 */
	public static boolean approxEquals(double a, double b)
	{
		// Relative tolerance scaled by the smaller magnitude: approxEquals(1000000, 1000000.5) is
		// true, but a zero compared with any non-zero value is never equal, since the allowed
		// difference becomes 0.
		return Math.abs(a - b) <= Math.min(Math.abs(a), Math.abs(b)) * EPSILON;
	}

	/**
	 * Converts a long into an unsigned integer.
	 * @param value value as a long
	 */
	public static int toUnsignedInt(long value) {
		// Guava throws for values outside 0..2^32-1; the round-trip check repeats that guard.
		UnsignedInteger integer = UnsignedInteger.valueOf(value);
		if(integer.longValue() != value)
			throw new IllegalArgumentException("Overflowed converting to unsigned int: "+value);
		// Values above Integer.MAX_VALUE come back as negative ints holding the same 32 bits, e.g.
		// 4294967295 becomes -1.
		return integer.intValue();
	}
}
