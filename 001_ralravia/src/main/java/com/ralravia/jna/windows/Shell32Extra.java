/*
 * Maps shell32's ShellExecuteEx with Unicode options, so the wide-character variant is called,
 * matching the WString fields of ShellExecuteInfo.
 */
package com.ralravia.jna.windows;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Shell32 functions that the JNA platform mapping lacks.
 */
public interface Shell32Extra extends StdCallLibrary {
    Shell32Extra INSTANCE = Native.loadLibrary("shell32", Shell32Extra.class, W32APIOptions.UNICODE_OPTIONS);

    boolean ShellExecuteEx(ShellStructures.ShellExecuteInfo info);
}
