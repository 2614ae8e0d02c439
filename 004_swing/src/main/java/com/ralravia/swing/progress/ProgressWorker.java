package com.ralravia.swing.progress;

import javax.swing.SwingWorker;

/**
 * A {@link SwingWorker} that reports to a {@link ProgressModel}.
 */
public abstract class ProgressWorker<T, V> extends SwingWorker<T, V> {

    /**
     * The model this worker reports to, fixed for the worker's life.
     */
    private final ProgressModel progressModel;

    protected ProgressWorker(ProgressModel progressModel) {
        this.progressModel = progressModel;
    }

    public ProgressModel getProgressModel() {
        return progressModel;
    }
}
