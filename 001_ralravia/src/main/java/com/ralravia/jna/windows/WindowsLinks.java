package com.ralravia.jna.windows;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Kernel32 functions linked at run time: hard links and the extended logical processor
 * information.
 */
public final class WindowsLinks {
    /**
     * LOGICAL_PROCESSOR_RELATIONSHIP values.
     */
    public static final int RELATION_CORE = 0;
    public static final int RELATION_PACKAGE = 3;

    /**
     * Loaded with the class, so a failed load surfaces at first use of WindowsLinks.
     */
    public static final Api api = Native.loadLibrary("kernel32", Api.class, W32APIOptions.UNICODE_OPTIONS);

    private WindowsLinks() {
    }

    public interface Api extends StdCallLibrary {
        /**
         * With a null buffer and a too small length it returns false and sets returnedLength to
         * the size needed.
         */
        boolean GetLogicalProcessorInformationEx(int relationshipType, Pointer buffer, WinDef.DWORDByReference returnedLength);

        /**
         * securityAttributes must be null for this call.
         */
        boolean CreateHardLink(String fileName, String existingFileName, WinBase.SECURITY_ATTRIBUTES securityAttributes);
    }

    /**
     * Creates fileName as a hard link to existingFileName.
     */
    public static boolean CreateHardLink(String fileName, String existingFileName, WinBase.SECURITY_ATTRIBUTES securityAttributes) {
        return api.CreateHardLink(fileName, existingFileName, securityAttributes);
    }
}
