/*
 * An ExecutorService that also accepts tasks into named pools. Each pool is given a concurrency
 * limit through setPoolLimit before tasks are submitted to it.
 */
package com.ralravia.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface PoolingExecutorService extends ExecutorService {
	static final String IO_POOL = "io-intensive-pool";
	static final String STORE_POOL = "store-intensive-pool";

	void setPoolLimit(String poolName, int limit);

	Future<?> submitRunnable(final Runnable runnable, final String poolName);

	<T> Future<T> submitCallable(Callable<T> runnable, final String poolName);
}
