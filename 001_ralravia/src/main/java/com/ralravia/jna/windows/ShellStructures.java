/*
 * Holds the SHELLEXECUTEINFOW structure that ShellExecuteEx takes.
 */
package com.ralravia.jna.windows;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinReg;

import java.util.Arrays;
import java.util.List;

/**
 * Shell structures that the JNA platform mapping lacks.
 */
public final class ShellStructures {
    private ShellStructures() {
    }

    /**
     * SHELLEXECUTEINFOW; cbSize is set on construction.
     */
    public static class ShellExecuteInfo extends Structure {
        public int cbSize;
        public WinDef.ULONG fMask;
        public WinDef.HWND hwnd;
        public WString lpVerb;
        public WString lpFile;
        public WString lpParameters;
        public WString lpDirectory;
        public int nShow;
        public WinDef.HINSTANCE hInstApp;
        public Pointer lpIDList;
        public WString lpClass;
        public WinReg.HKEY hkeyClass;
        public int dwHotKey;
        public WinNT.HANDLE hMonitor;
        /**
         * Filled in by ShellExecuteEx when fMask asks for the process handle.
         */
        public WinNT.HANDLE hProcess;

        public ShellExecuteInfo() {
            // size() is the native size worked out from the field order, so it stays right for 32-
            // and 64-bit pointer widths; ShellExecuteEx reads cbSize to learn the structure's
            // size.
            cbSize = size();
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "fMask", "hwnd", "lpVerb", "lpFile", "lpParameters", "lpDirectory",
                    "nShow", "hInstApp", "lpIDList", "lpClass", "hkeyClass", "dwHotKey", "hMonitor", "hProcess");
        }
    }
}
