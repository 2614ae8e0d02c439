/*
 * A fixed-size thread pool whose lifecycle belongs to a container: start builds the
 * ThreadPoolExecutor and stop shuts it down, so start must run before any task or status call. The
 * shutdown methods throw, so callers cannot end the shared pool themselves. submit and the other
 * inherited AbstractExecutorService methods all route through execute.
 */
package com.ralravia.util.concurrent;

import java.security.AccessController;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import com.ralravia.os.SystemInfo;
import com.ralravia.security.ExecutorShutdownAction;

import org.picocontainer.Startable;

/**
 * The executor service that all background tasks run on.
 */
public class DefaultExecutorService extends AbstractExecutorService implements Startable {
	/**
	 * Read from a system property, defaulting to SystemInfo's thread count plus two; with a count
	 * of 8 the pool has 10 threads.
	 */
	private static final int poolSize = Integer.getInteger("nuix.executor.threads",
				new SystemInfo().getThreadCount() + 2);
	private ThreadPoolExecutor executor;

	public DefaultExecutorService() {
	}

	@Override
	public void start() {
		NamedThreadFactory threadFactory = new NamedThreadFactory("DefaultExecutorService");
		// The queue holds at most 100 waiting tasks. Beyond that, AbortPolicy throws
		// RejectedExecutionException, which execute handles.
		executor = new ThreadPoolExecutor(poolSize, poolSize, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(100),
				threadFactory, new ThreadPoolExecutor.AbortPolicy());
	}

	@Override
	public void stop() {
		AccessController.doPrivileged(new ExecutorShutdownAction(executor));
	}

	@Override
	public void shutdown() {
		throw new UnsupportedOperationException("Cannot be shutdown except by the container");
	}

	@Override
	public List<Runnable> shutdownNow() {
		throw new UnsupportedOperationException("Cannot be shutdown except by the container");
	}

	@Override
	public boolean isShutdown() {
		return executor.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return executor.isTerminated();
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		throw new UnsupportedOperationException("Cannot be shutdown except by the container");
	}

	@Override
	public void execute(Runnable command) {
		try {
			executor.execute(command);
		} catch(RejectedExecutionException e) {
			// Overflow work runs on the caller's thread, except on the Swing event thread, where a
			// new thread keeps the UI from blocking.
			if(SwingUtilities.isEventDispatchThread()) {
				new Thread(command).start();
			} else {
				command.run();
			}
		}
	}
}
