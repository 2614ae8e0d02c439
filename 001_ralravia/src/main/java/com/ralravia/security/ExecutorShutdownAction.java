/*
 * Wraps ExecutorService.shutdown as a PrivilegedAction so it can be run under
 * AccessController.doPrivileged. run always returns null.
 */
package com.ralravia.security;

import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

public class ExecutorShutdownAction implements PrivilegedAction {

    private final ExecutorService executor;

    public ExecutorShutdownAction(ExecutorService executor) {
        this.executor = executor;
    }

    public Void shutdown() {
        executor.shutdown();
        return null;
    }

    @Override
    public Object run() {
        return shutdown();
    }
}
