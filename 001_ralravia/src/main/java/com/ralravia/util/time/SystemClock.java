package com.ralravia.util.time;

/**
 * A clock implementation which returns times based on the underlying system clock.
 */
public class SystemClock implements Clock {
	/**
	 * @see System#currentTimeMillis()
	 */
	@Override
	public long currentMillis() {
		// Wall-clock time; it can jump if the system clock is changed.
		return System.currentTimeMillis();
	}

	/**
	 * @see System#nanoTime()
	 */
	@Override
	public long currentNanos() {
		// Only differences between nanoTime values are meaningful; the origin is arbitrary.
		return System.nanoTime();
	}
}
