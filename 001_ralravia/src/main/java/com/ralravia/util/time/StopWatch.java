package com.ralravia.util.time;

/**
 * A stopwatch based on {@link System#nanoTime()} which can be started, stopped and restarted.
 */
@Deprecated
public class StopWatch {
	private long accumulatedNanos;
	// Zero while the stopwatch is not running.
	private long startNanos;

	public long getElapsedMillis() {
		return getElapsedNanos() / 1000000L;
	}

	public long getElapsedNanos() {
		long elapsed = accumulatedNanos;
		if (startNanos != 0L) {
			elapsed += System.nanoTime() - startNanos;
		}
		return elapsed;
	}

	public void start() {
		if (startNanos == 0L) {
			startNanos = System.nanoTime();
		}
	}

	public void stop() {
		if (startNanos != 0L) {
			// Folds the current run into the total before clearing the start, so time keeps adding
			// up across stops.
			accumulatedNanos = getElapsedNanos();
			startNanos = 0L;
		}
	}

	public void restart() {
		// Resets the total and starts the watch even if it is already running.
		accumulatedNanos = 0L;
		startNanos = System.nanoTime();
	}

	public String getTotalTimeDescription() {
		int seconds = (int) (getElapsedMillis() / 1000L);
		int minutes = seconds / 60;
		return "[Total time in minutes " + minutes + " | Total time in seconds " + seconds + "]";
	}
}
