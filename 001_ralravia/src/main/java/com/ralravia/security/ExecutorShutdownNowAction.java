/*
 * Wraps ExecutorService.shutdownNow as a PrivilegedAction for use with doPrivileged. run returns
 * null, which discards the list of never-started tasks that shutdownNow returns.
 */
package com.ralravia.security;

import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

public class ExecutorShutdownNowAction implements PrivilegedAction {

    private final ExecutorService executor;

    public ExecutorShutdownNowAction(ExecutorService executor) {
        this.executor = executor;
    }

    public Void shutdownNow() {
        executor.shutdownNow();
        return null;
    }

    @Override
    public Object run() {
        return shutdownNow();
    }
}
