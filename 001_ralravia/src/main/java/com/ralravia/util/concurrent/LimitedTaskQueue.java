package com.ralravia.util.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * Holds an unbounded queue of tasks and hands them out so that at most permits of them run at
 * once. nextTask blocks until a task is queued and a fair semaphore permit is free, and the
 * wrapper it returns releases the permit when the task finishes.
 */
public class LimitedTaskQueue {
	private final int permits;
	private final Semaphore semaphore;
	private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	
	public LimitedTaskQueue(int permits) {
		this.permits = permits;
		semaphore = new Semaphore(permits, true);
	}
	
	public void enqueue(Runnable task) {
		queue.add(task);
	}
	
	public Runnable nextTask() {
		final Runnable task;
		try {
			task = queue.take();
			semaphore.acquire();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Interrupted trying to acquire task semaphore", e);
		}
		
		return new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// Released in finally, so a task that throws still frees its slot.
					semaphore.release();
				}
			}
		};
	}
	
	@Override
	public String toString() {
		return String.format("<LimitedQueue permits:%d available:%d queueSize:%d>",
					permits, semaphore.availablePermits(), queue.size());
	}
}
