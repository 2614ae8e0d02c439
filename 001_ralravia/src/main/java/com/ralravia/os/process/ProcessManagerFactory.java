/*
 * Returns a WindowsProcessManager on Windows and a BasicProcessManager on any other system,
 * creating a fresh manager on every call.
 */
package com.ralravia.os.process;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class ProcessManagerFactory implements Provider<ProcessManager> {
    public ProcessManager createProcessManager() {
        if (OperatingSystem.current().isWindows()) {
            return new WindowsProcessManager();
        }
        return new BasicProcessManager();
    }

    public ProcessManager get() {
        return createProcessManager();
    }
}
