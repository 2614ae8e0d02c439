package com.ralravia.util.win32;

import com.ralravia.os.window.WindowInfo;
import com.sun.jna.Native;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.ptr.IntByReference;

/**
 * Reads the owner, title and class of top-level windows through User32.
 */
public final class WindowUtils {
	private WindowUtils() {
	}

	public static long getWindowProcessId(WinDef.HWND hwnd) {
		IntByReference processId = new IntByReference();
		User32.INSTANCE.GetWindowThreadProcessId(hwnd, processId);
		// Only the process id is kept; the thread id that the call returns is dropped.
		return processId.getValue();
	}

	/**
	 * A snapshot of the window; a window that is not visible counts as hidden.
	 */
	public static WindowInfo getWindowInfo(WinDef.HWND hwnd) {
		boolean visible = User32.INSTANCE.IsWindowVisible(hwnd);
		// Hidden is always the opposite of visible here.
		return new WindowInfo(getWindowTitle(hwnd), getWindowProcessId(hwnd), !visible, visible, hwnd);
	}

	public static String getWindowClassName(WinDef.HWND hwnd) {
		// A class name longer than the buffer is cut off.
		char[] name = new char[256];
		User32.INSTANCE.GetClassName(hwnd, name, name.length);
		return Native.toString(name);
	}

	private static String getWindowTitle(WinDef.HWND hwnd) {
		// The extra slot holds the terminating NUL. Native.toString stops at the first NUL, so a
		// title that grows between the two calls is cut off.
		char[] title = new char[User32.INSTANCE.GetWindowTextLength(hwnd) + 1];
		User32.INSTANCE.GetWindowText(hwnd, title, title.length);
		return Native.toString(title);
	}
}
