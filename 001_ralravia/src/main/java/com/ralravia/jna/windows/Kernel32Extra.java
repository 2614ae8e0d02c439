/*
 * Maps kernel32's SetVolumeLabel with Unicode options, so the wide-character variant is called and
 * Java strings are passed as wide strings.
 */
package com.ralravia.jna.windows;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Kernel32 functions that the JNA platform mapping lacks.
 */
public interface Kernel32Extra extends StdCallLibrary {
    Kernel32Extra INSTANCE = Native.loadLibrary("kernel32", Kernel32Extra.class, W32APIOptions.UNICODE_OPTIONS);

    boolean SetVolumeLabel(String rootPathName, String volumeName);
}
