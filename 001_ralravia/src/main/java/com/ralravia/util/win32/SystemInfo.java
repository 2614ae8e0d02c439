package com.ralravia.util.win32;

import com.ralravia.os.device.DriveType;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinBase;

import java.io.File;

/**
 * System figures read through Kernel32.
 */
public final class SystemInfo {
	private SystemInfo() {
	}

	/**
	 * Physical and virtual memory figures of the machine.
	 */
	public static WinBase.MEMORYSTATUSEX getMemoryStatus() {
		WinBase.MEMORYSTATUSEX status = new WinBase.MEMORYSTATUSEX();
		if (!Kernel32.INSTANCE.GlobalMemoryStatusEx(status)) {
			// A failure surfaces as an exception carrying the Win32 error code, not as an empty
			// status.
			throw new Win32Exception(Kernel32.INSTANCE.GetLastError());
		}
		return status;
	}

	/**
	 * The type of the drive, such as "E:", holding the file; the root path is given a trailing
	 * backslash, as GetDriveType requires.
	 */
	public static DriveType getDriveType(File drive) {
		String root = drive.getPath();
		// "E:" becomes "E:\".
		if (!root.endsWith("\\")) {
			root += '\\';
		}
		int type = Kernel32.INSTANCE.GetDriveType(root);
		DriveType[] types = DriveType.values();
		// The code is used as an index into DriveType, so the constants' order must match
		// GetDriveType's return codes; an out-of-range code gives UNKNOWN.
		return type >= 0 && type < types.length ? types[type] : DriveType.UNKNOWN;
	}
}
