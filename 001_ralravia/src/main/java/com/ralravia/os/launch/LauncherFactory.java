/*
 * Picks a launcher by the current operating system: a WindowsLauncher on Windows and a
 * DesktopLauncher elsewhere, created fresh on each call.
 */
package com.ralravia.os.launch;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class LauncherFactory implements Provider<Launcher> {
    public Launcher createLauncher() {
        if (OperatingSystem.current().isWindows()) {
            return new WindowsLauncher();
        } else {
            return new DesktopLauncher();
        }
    }

    /**
     * Provider entry point that delegates to createLauncher.
     */
    public Launcher get() {
        return createLauncher();
    }
}
