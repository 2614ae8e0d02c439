package com.ralravia.os.launch;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class LauncherFactory implements Provider<Launcher> {
    /**
     * Windows gets the shell-based launcher, which supports choosing an application; every other
     * platform uses the AWT desktop launcher.
     */
    public Launcher createLauncher() throws Exception {
        if (OperatingSystem.getCurrent().isWindows()) {
            return new WindowsLauncher();
        } else {
            return new DesktopLauncher();
        }
    }

    /**
     * Untyped provider entry point that delegates to createLauncher.
     */
    public Object createInstance() throws Exception {
        return createLauncher();
    }
}
