/*
 * Supervises a process on a daemon thread that polls once a second while start has been called,
 * close has not, and the process is alive. Each pass runs the subclass check, then kills the
 * process if nothing called resetTimeout within the timeout.
 */
package com.ralravia.os.process;

import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.Releasable;
import com.ralravia.util.ThreadUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public abstract class ProcessWatchDog implements Releasable {
    private static final Logger logger=Logger.getLogger(ProcessWatchDog.class);
    private final ProcessHandle process;
    private final long timeoutSeconds;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final Thread watchThread;
    private long lastResponseMillis;
    
    protected ProcessWatchDog(ProcessHandle process, long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        this.process = ArgumentChecks.checkNotNull("process", process);

        watchThread = new Thread(new Runnable() {

            public void run() {
                watch();
            }
        });
        watchThread.setDaemon(true);
        watchThread.setName("ProcessWatchDog");
    }

    public void start() {
        running.set(true);
        // The thread can be started only once; a second start throws IllegalThreadStateException.
        watchThread.start();
    }

    private void watch() {
        resetTimeout();
        while (running.get() && process.isAlive()) {
            checkProcess();
            checkTimeout();
            ThreadUtil.sleep(1000L);
        }
    }

    public ProcessHandle getProcess() {
        return process;
    }
    
    protected abstract void checkProcess();

    protected void checkTimeout() {
        // Elapsed time is counted in truncated whole seconds, so a 30-second timeout fires only
        // once 31 whole seconds have passed. A timeout of 0 disables the check.
        int lastResponseSecs = (int) ((System.currentTimeMillis() - lastResponseMillis) / 1000);
        if (timeoutSeconds != 0 && lastResponseSecs > timeoutSeconds) {
            logger.warn(String.format("No response from process in %d seconds, terminating...", lastResponseSecs));

            process.kill(-2);
        }
    }

    public void resetTimeout() {
        lastResponseMillis = System.currentTimeMillis();
    }

    public void close() {
        // Clearing the flag stops the polling loop at its next test.
        running.set(false);
        process.kill(-3);
    }
    
}
