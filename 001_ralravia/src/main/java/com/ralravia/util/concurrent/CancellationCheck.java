package com.ralravia.util.concurrent;

/**
 * Polled by BatchExecutor while it runs tasks and waits for results.
 */
public interface CancellationCheck {
    boolean isCancelled();
}
