/*
 * Runs tasks on a delegate ExecutorService while capping how many tasks from each named pool are
 * in flight at once. Each pool is a LimitedTaskQueue: submitCallable wraps the task in a
 * FutureTask and queues it, and one daemon pump thread per pool takes tasks as permits free up and
 * submits them to the delegate. start must run before execute or the status methods, since it
 * fetches the delegate and launches pumps for pools registered earlier. Plain execute bypasses
 * every pool limit.
 */
package com.ralravia.util.concurrent;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.picocontainer.Startable;

import com.ralravia.os.SystemInfo;
import com.ralravia.util.dependency.ServiceLocator;

public class PriorityExecutorService extends AbstractExecutorService implements PoolingExecutorService, Startable {
    private static final Logger logger = Logger.getLogger(PriorityExecutorService.class);

    /**
     * Defaults come from SystemInfo: with a thread count of 8, the IO pool gets 6 and the store
     * pool 8; with 3, the IO pool still gets 2.
     */
    private static final int ioThreads = Integer.getInteger("nuix.executor.ioThreads",
                                                            Math.max(2,new SystemInfo().getThreadCount()-2));
    private static final int storeThreads = Integer.getInteger("nuix.executor.storeThreads",
                                                               new SystemInfo().getThreadCount());

    private final ConcurrentMap<String,LimitedTaskQueue> pools = new ConcurrentHashMap<String, LimitedTaskQueue>();
    private volatile boolean running;

    private ExecutorService delegate;

    public PriorityExecutorService() {
        setPoolLimit(IO_POOL, ioThreads);
        Logger.getLogger(this.getClass()).info(String.format("Initialising with %d IO threads", ioThreads));
        setPoolLimit(STORE_POOL, storeThreads);
        Logger.getLogger(this.getClass()).info(String.format("Initialising with %d store threads", storeThreads));
    }

    @Override
    @SuppressWarnings("unused")
    public void start() {
        running = true;
        delegate = ServiceLocator.get(ExecutorService.class);

        // Pools added after start get their pump from setPoolLimit instead, because running is
        // already true.
        for(String poolName: pools.keySet()) {
            startLimitedPump(poolName);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void stop() {
        // Pumps read this flag only between tasks; a pump blocked in nextTask stays blocked until
        // a task arrives.
        running = false;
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
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        throw new UnsupportedOperationException("Cannot be shutdown except by the container");
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }

    @Override
    public void setPoolLimit(String poolName, int limit) {
        // Each pool name can be registered once; a repeated name throws.
        if(pools.containsKey(poolName)) {
            throw new IllegalStateException("The specified pool already has a limit set.");
        }

        pools.put(poolName, new LimitedTaskQueue(limit));
        if (running) {
            startLimitedPump(poolName);
        }
    }

    @Override
    public Future<?> submitRunnable(Runnable runnable, String poolName) {
        return submitCallable(() -> {
            runnable.run();
            return null;
        }, poolName);
    }

    private void startLimitedPump(final String poolName) {
        Thread thread = new Thread(() -> {
            while(running) {
                try {
                    Runnable task = pools.get(poolName).nextTask();
                    if (task != null) {
                        // The delegate runs the permit-releasing wrapper, so the pool's slot stays
                        // taken until the task finishes on a delegate thread.
                        delegate.submit(task);
                    }
                } catch (Exception e) {
                    // Failures, including an interrupted wait in nextTask, are logged, and the
                    // pump keeps looping.
                    logger.error("Error submitting limited task; ignoring.", e);
                }
            }
        });
        thread.setName("priority-executor-limited-" + poolName);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public <T> Future<T> submitCallable(Callable<T> task, String poolName) {
        LimitedTaskQueue queue = pools.get(poolName);
        if (queue == null) {
            throw new IllegalStateException("Pool hasn't been set up with a call to 'initTaskPoolLimit' - " + poolName);
        }

        // The returned FutureTask is the same object the pump eventually runs, so its get reflects
        // the real result.
        FutureTask<T> wrappedTask = new FutureTask<>(task);
        queue.enqueue(wrappedTask);
        return wrappedTask;
    }
}
