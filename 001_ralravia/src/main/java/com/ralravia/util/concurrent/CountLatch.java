/*
 * Counts events against an adjustable limit and lets threads block until the count reaches it.
 * Every field is read and written under lock, and each change that could reach the limit calls
 * signalIfReached to wake waiters. close forces the reached state.
 */
package com.ralravia.util.concurrent;

import java.io.Closeable;

public class CountLatch implements Closeable {
	private int limit;
	private int count;
	private final Object lock = new Object();

	public CountLatch(int initialLimit) {
		this.limit = initialLimit;
	}

	public int getCount() {
		synchronized(lock) {
			return count;
		}
	}

	public void increment() {
		synchronized(lock) {
			count++;
			signalIfReached();
		}
	}

	private void signalIfReached() {
		synchronized(lock) {
			// With limit 3, the third increment makes count 3 and wakes all waiters; lowering the
			// limit can reach it too.
			if(count >= limit) {
				lock.notifyAll();
			}
		}
	}

	public void awaitReached() {
		boolean interrupted = false;
		for (;;) {
			try {
				synchronized(lock) {
					if(count >= limit) {
						break;
					}

					lock.wait();
				}
				break;
			} catch (InterruptedException e) {
				// The interrupt is remembered and the wait retried, and the flag is restored on
				// return, so this method never throws InterruptedException.
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	public void increaseLimit() {
		synchronized(lock) {
			limit++;
			signalIfReached();
		}
	}

	public void decreaseLimit() {
		synchronized(lock) {
			limit--;
			signalIfReached();
		}
	}

	public boolean isReached() {
		synchronized(lock) {
			return count >= limit;
		}
	}

	@Override
	public void close() {
		synchronized(lock) {
			// Setting the limit one below the current count makes isReached true and wakes every
			// waiter.
			limit = count - 1;
			lock.notifyAll();
		}
	}
}
