package com.ralravia.swing.progress;

import javax.swing.DefaultBoundedRangeModel;

/**
 * The progress of a task as shown in a status bar: a range, a message, a cancel flag and whether it shows.
 * Listeners get a change event for every change.
 */
public class ProgressModel extends DefaultBoundedRangeModel implements com.ralravia.util.progress.ProgressModel {

    private String message;
    private boolean cancelled;
    private boolean visible;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
        fireStateChanged();
    }

    @Override
    public void reset() {
        message = null;
        cancelled = false;
        // Sets value 0, extent 0, range 0 to 100, not adjusting. This call fires its own event if
        // anything changed, so listeners may get two events.
        setRangeProperties(0, 0, 0, 100, false);
        fireStateChanged();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        fireStateChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        fireStateChanged();
    }
}
