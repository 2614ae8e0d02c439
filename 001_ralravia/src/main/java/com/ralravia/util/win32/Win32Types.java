package com.ralravia.util.win32;

import com.sun.jna.platform.win32.WinBase;

import org.joda.time.DateTime;

/**
 * Win32 structures built from the project's types.
 */
public final class Win32Types {
	private Win32Types() {
	}

	/**
	 * A FILETIME holding the given instant.
	 */
	public static class FILETIME extends WinBase.FILETIME {
		/**
		 * Goes through java.util.Date, so the instant is kept to the millisecond and the time zone
		 * does not matter.
		 */
		public FILETIME(DateTime dateTime) {
			super(dateTime.toDate());
		}
	}
}
