/*
 * Builds a bounded wait on top of the blocking waitForExit by running that call on a daemon thread
 * and joining the thread for at most the timeout.
 */
package com.ralravia.os.process;

public abstract class AbstractProcessHandle implements ProcessHandle {
    @Override
    public boolean waitFor(long timeoutMillis) {
        if (!isAlive()) {
            return true;
        }

        final AbstractProcessHandle p = this;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                p.waitForExit();
            }
        });
        t.setName("wait-for-process");
        t.setDaemon(true);
        t.start();
        try {
            // A timeout of 0 makes join wait with no limit; the interrupt then releases a helper
            // thread that is still blocked.
            t.join(timeoutMillis);
            t.interrupt();
            return (!isAlive());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted waiting for process to exit", e);
        }
    }
}
