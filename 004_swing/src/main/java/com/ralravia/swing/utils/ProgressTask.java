package com.ralravia.swing.utils;

import com.ralravia.swing.progress.ProgressModel;
import com.ralravia.swing.progress.ProgressWorker;

/**
 * A task bound to a progress model.
 */
public abstract class ProgressTask<T, V> extends ProgressWorker<T, V> {
    protected ProgressTask(ProgressModel progressModel) {
        super(progressModel);
    }

    /**
     * The value is reset to 0 before the maximum is applied, so progress restarts for each new
     * phase.
     */
    protected void setupProgress(String text, int maximum) {
        ProgressModel model = this.getProgressModel();
        model.setVisible(true);
        model.setMessage(text);
        model.setValue(0);
        model.setMaximum(maximum);
    }

    /**
     * Performs the work of this {@link ProgressTask}.
     */
    public abstract void doWork();
}
