/*
 * Routes each launch to either the default-open or the open-with path. A JVM boolean system
 * property, read once at class load, turns every launch into a no-op. Subclasses must supply
 * openFile, and openWith fails unless a subclass overrides it.
 */
package com.ralravia.os.launch;

import java.io.File;
import java.io.IOException;

public abstract class AbstractLauncher implements Launcher {
    public static final boolean ignoreLaunchRequests = Boolean.getBoolean("nuix.os.ignoreLaunchRequests");

    public boolean isSupported() {
        return false;
    }

    public void launch(File file, boolean withChoice) throws IOException {
        if (ignoreLaunchRequests) {
            return;
        }
        if (withChoice) {
            openWith(file);
        } else {
            openFile(file);
        }
    }

    protected abstract void openFile(File file) throws IOException;

    protected void openWith(File file) throws IOException {
        throw new UnsupportedOperationException("Launching with choice not supported");
    }
}
