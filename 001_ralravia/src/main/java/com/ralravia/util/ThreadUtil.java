package com.ralravia.util;

/**
 * Thread waits without checked exceptions. An interrupt sets the flag again and is thrown on as an
 * {@link IllegalStateException}.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching cleared the interrupt flag, so it is set again for callers further up.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while sleeping.", e);
        }
    }

    public static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            // The thread's name in the message tells which wait was cut short.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted waiting for " + thread.getName(), e);
        }
    }
}
