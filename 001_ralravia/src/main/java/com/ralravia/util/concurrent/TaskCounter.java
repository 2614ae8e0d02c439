package com.ralravia.util.concurrent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A counter that can be used to keep track of the number of ongoing tasks in a back ground thread.
 *
 * Useful in telling when a background job has completed.
 */
public class TaskCounter {
	private final AtomicInteger count = new AtomicInteger();
	
	/**
	 * Increments the number of active tasks.
	 */
	public void increment() {
		count.incrementAndGet();
	}
	
	/**
	 * Adds to the current number of active tasks.
	 */
	public void add(int amount) {
		count.addAndGet(amount);
	}
	
	/**
	 * Decrements the number of active tasks.
	 */
	public void decrement() {
		count.decrementAndGet();
	}
	
	/**
	 * Waits for the count to reach zero. Blocks!
	 */
	public void awaitZero() throws InterruptedException {
		// Polls every 100 ms rather than waiting on a signal, so wake-up can lag a decrement by up
		// to that much.
		while(count.get() > 0) {
			Thread.sleep(100);
		}
	}
	
	/**
	 * Waits for the count to reach zero. Blocks!
	 */
	public boolean awaitZeroWithin(long duration) throws InterruptedException {
		// Duration is in milliseconds; for example 250 sleeps 100, 100, then 50.
		long remaining = duration;
		while(remaining > 0 && count.get() > 0) {
			// Despite the name, this holds milliseconds, capped at 100 per sleep.
			int seconds = (int)Math.min(100, remaining);
			Thread.sleep(seconds);
			remaining -= seconds;
		}
		
		return count.get() == 0;
	}
}
