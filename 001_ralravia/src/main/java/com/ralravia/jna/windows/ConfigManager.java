package com.ralravia.jna.windows;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Configuration manager (cfgmgr32) functions.
 */
public interface ConfigManager extends StdCallLibrary {
    /**
     * Unicode options map char[] to wide characters, so bufferLen counts chars, not bytes.
     */
    ConfigManager INSTANCE = Native.loadLibrary("cfgmgr32", ConfigManager.class, W32APIOptions.UNICODE_OPTIONS);

    /**
     * Writes the device instance id of the device node into the buffer; returns 0 (CR_SUCCESS) on
     * success.
     */
    int CM_Get_Device_ID(int devInst, char[] buffer, int bufferLen, int flags);
}
