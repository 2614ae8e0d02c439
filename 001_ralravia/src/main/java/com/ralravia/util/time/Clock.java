package com.ralravia.util.time;

/**
 * A Clock implementation has methods for reading the current time with millisecond and nanosecond
 * precision.
 * 
 * This is different from the {@link StopWatch} class in that {@link StopWatch} can be started and
 * stopped, whereas a Clock is a constantly-running, unpausable time source.
 */
public interface Clock {
	/**
	 * Retrieves the current time in milliseconds, as a long value. The time is returned with
	 * millisecond accuracy, but not necessarily millisecond precision.
	 * 
	 * @return current time in milliseconds
	 */
	long currentMillis();

	/**
	 * Retrieves the current time in nanoseconds, as a long value. The time is returned with
	 * nanosecond precision, but not necessarily nanosecond accuracy.
	 * 
	 * @return current time in nanoseconds
	 */
	long currentNanos();
}
