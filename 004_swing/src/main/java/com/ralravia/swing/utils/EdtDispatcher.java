package com.ralravia.swing.utils;

import java.util.concurrent.Callable;

/**
 * Handles dispatching code to the event dispatch thread.
 */
public interface EdtDispatcher {
    boolean isEventDispatchThread();

    /**
     * Runs the runnable on the event dispatch thread and blocks the caller until it finishes.
     */
    void invokeAndWait(Runnable runnable);

    void invokeLater(Runnable runnable);

    /**
     * Presumably runs directly when already on the event dispatch thread and otherwise queues the
     * runnable; the implementation decides.
     */
    void invokeLaterIfNeeded(Runnable runnable);

    void callAndWait(Callable<?> callable);
}
