package com.ralravia.application.container;

/**
 * A GUI application that hosts the licence dialogs; it is told when a licence alert is about to
 * shut it down.
 */
public interface ApplicationContainer {
    /**
     * Called before the process exits, so the application can shut down in an orderly manner.
     */
    void prepareForShutdown();
}
