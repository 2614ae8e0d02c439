/*
 * Lists top-level windows on Windows through JNA's EnumWindows and describes each one by its
 * title, native class name and hidden flag.
 */
package com.ralravia.os.window;

import com.ralravia.util.win32.WindowUtils;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

import java.util.ArrayList;
import java.util.List;

public class Win32WindowSource extends AbstractWindowSource {

    @Override
    public List<WindowInfo> listWindows() {
        final List<WindowInfo> windows = new ArrayList<>(16);

        // The callback runs once per top-level window and builds a WindowInfo from each handle.
        // Returning true keeps the enumeration going.
        boolean complete = User32.INSTANCE.EnumWindows(new WinUser.WNDENUMPROC() {
            @Override
            public boolean callback(WinDef.HWND hWnd, Pointer arg) {
                windows.add(WindowUtils.getWindowInfo(hWnd));
                return true;
            }
        }, Pointer.NULL);

        // EnumWindows returns false on failure, and the Kernel32 last-error code goes into the
        // message.
        if (!complete) {
            throw new IllegalStateException("Error enumerating windows, last error: " + Kernel32.INSTANCE.GetLastError());
        }

        return windows;
    }

    @Override
    public String describeWindow(WindowInfo windowInfo) {
        // The stored handle is cast back to a HWND, so this works only for WindowInfo objects that
        // carry one.
        return String.format("'%s' class:'%s' hidden:%b\r\n",
                windowInfo.getTitle(),
                WindowUtils.getWindowClassName((WinDef.HWND) windowInfo.getHandle()),
                windowInfo.isHidden());
    }

}
