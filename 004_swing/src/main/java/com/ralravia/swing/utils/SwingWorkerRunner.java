package com.ralravia.swing.utils;

import com.ralravia.util.applicationlog.ApplicationLog;
import com.ralravia.util.dependency.ServiceLocator;

import javax.swing.SwingWorker;

/**
 * Runs a SwingWorker with optional work, result callback and error handler; the variants differ
 * only in which of these they take.
 */
public interface SwingWorkerRunner {
    <T> void executeWithCallback(final SwingWorker<T, ?> worker, final ResultCallback<T> callback);

    void executeTask(final SwingWorker<Void, ?> worker, final VoidTask runner);

    <T> void executeTaskWithCallback(final SwingWorker<T, ?> worker, final VoidTask voidTask,
                                     final ResultCallback<T> callback);

    <T> void executeWithErrorHandler(final SwingWorker<T, ?> worker, final ResultCallback<T> callback,
                                     final ErrorHandler errorHandler);

    <T> void executeTaskWithCallbackAndErrorHandler(final SwingWorker<T, ?> worker, final VoidTask voidTask,
                                                    final ResultCallback<T> callback, final ErrorHandler errorHandler);

    /**
     * A task that can be performed and asked whether it should run.
     */
    interface WorkerTask {
        void perform();

        boolean shouldRun();
    }

    /**
     * A callback which handles an error.
     */
    interface ErrorHandler extends ResultCallback<Throwable> {
        @Override
        void run(final Throwable error);
    }

    /**
     * A callback for consuming a value.
     *
     * @param <T> The type of value on which the consumer operates.
     */
    interface ResultCallback<T> {
        void run(final T result);
    }

    /**
     * A runnable type for performing tasks without a result.
     *
     *
     */
    interface VoidTask extends Runnable {
        @Override
        void run();
    }

    /**
     * A void task which does absolutely nothing.
     */
    VoidTask EMPTY_TASK = new VoidTask() {
        @Override
        public void run() {

        }
    };

    /**
     * A void callback which does absolutely nothing.
     */
    ResultCallback<Void> EMPTY_CALLBACK = new ResultCallback<Void>() {
        // Not part of the interface; run simply forwards here and ignores the value.
        public void accept(final Void result) {

        }

        @Override
        public void run(Void result) {
            accept(result);
        }
    };

    /**
     * Logs the error using our log service.
     */
    ErrorHandler LOG_ERROR = new ErrorHandler() {
        // Looks up the log service on each error rather than holding it, so it works even if the
        // service is registered after this constant is built.
        @Override
        public void run(final Throwable result) {
            ApplicationLog log = ServiceLocator.get(ApplicationLog.class);
            log.logError(result);
        }
    };
}
