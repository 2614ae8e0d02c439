package com.ralravia.swing.utils;

import com.ralravia.swing.plaf.PlafInstaller;

/**
 * Sets Swing up for the application before any component is made: installs the platform's look and
 * feel. Runs once; later calls do nothing.
 */
public final class SwingBootstrap {
    private static boolean initialized;

    private SwingBootstrap() {
    }

    /**
     * Synchronized so that concurrent first calls install only once.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        // Set before installing, so a failing install is not tried again.
        initialized = true;
        PlafInstaller.install();
    }
}
