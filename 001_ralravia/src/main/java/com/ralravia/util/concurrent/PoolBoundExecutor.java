/*
 * Presents one named pool of a PoolingExecutorService as a plain ExecutorService. execute, and
 * through it the inherited submit and invoke methods, enqueues work under poolName via
 * submitRunnable, while shutdown and termination calls go to the shared executor.
 */
package com.ralravia.util.concurrent;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements {@link java.util.concurrent.ExecutorService} and submits tasks to a specific pool on an existing executor.
 */
public class PoolBoundExecutor extends AbstractExecutorService {
	private final PoolingExecutorService executor;
	private final String poolName;

	public PoolBoundExecutor(PoolingExecutorService executor, String poolName) {
		this.executor = executor;
		this.poolName = poolName;
	}

	@Override
	public void shutdown() {
		executor.shutdown();
	}

	@Override
	public List<Runnable> shutdownNow() {
		return executor.shutdownNow();
	}

	@Override
	public boolean isShutdown() {
		// Always false, whatever the state of the underlying executor.
		return false;
	}

	@Override
	public boolean isTerminated() {
		return executor.isTerminated();
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit)
				throws InterruptedException {
		return executor.awaitTermination(timeout, unit);
	}

	@Override
	public void execute(Runnable command) {
		// The Future from submitRunnable is discarded; inherited submit returns its own
		// FutureTask, which completes when this runnable runs.
		executor.submitRunnable(command, poolName);
	}
}
