package com.ralravia.os;

import com.sun.jna.Native;

/**
 * Facts about the running JVM.
 */
public final class RuntimeInfo {

    private static final RuntimeInfo CURRENT = new RuntimeInfo();

    private volatile Boolean nativeAccessAvailable;

    private RuntimeInfo() {
    }

    public static RuntimeInfo current() {
        return CURRENT;
    }

    /** @return true if the JVM is a 64-bit one */
    public boolean is64Bit() {
        // Set to "32" or "64" by HotSpot JVMs; other JVMs may lack it.
        final String dataModel = System.getProperty("sun.arch.data.model");
        if (dataModel != null) {
            return dataModel.equals("64");
        }
        // os.arch such as "amd64" or "aarch64" contains 64; "x86" does not.
        return System.getProperty("os.arch", "").contains("64");
    }

    /** @return true if the JNA native library loads, so native calls can be made */
    public boolean isNativeAccessAvailable() {
        // Read the volatile once; two threads may both probe, which only repeats the same answer.
        Boolean available = nativeAccessAvailable;
        if (available == null) {
            try {
                // Touching Native loads the JNA library; a failure shows up as a LinkageError such
                // as UnsatisfiedLinkError.
                available = Native.POINTER_SIZE > 0;
            } catch (LinkageError e) {
                available = false;
            }
            nativeAccessAvailable = available;
        }
        return available;
    }
}
