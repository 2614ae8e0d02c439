/*
 * Makes the watchdog's per-pass check a scan of all top-level windows, handing each window owned
 * by the watched pid to handleWindow.
 */
package com.ralravia.os.process;

import com.ralravia.util.win32.WindowUtils;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

public abstract class WindowWatchDog extends ProcessWatchDog {
    protected WindowWatchDog(ProcessHandle process, long timeoutSeconds) {
        super(process, timeoutSeconds);
    }

    @Override
    protected void checkProcess() {
        final long processId = getProcess().getPid();
        User32.INSTANCE.EnumWindows(new WinUser.WNDENUMPROC() {
            public boolean callback(WinDef.HWND hwnd, Pointer lParam) {
                // Returning true keeps the enumeration going; for the process's own windows,
                // handleWindow's result decides whether to stop.
                return (WindowUtils.getWindowProcessId(hwnd) != processId) ? true : handleWindow(hwnd);
            }
        }, new Pointer(processId));
    }
    
    protected abstract boolean handleWindow(WinDef.HWND hwnd);
}
