/*
 * Converts between Java strings and Core Foundation strings for the CoreServices wrappers: create
 * builds a CFString from the UTF-16 chars, toString copies one out as UTF-8, and release frees one
 * and ignores null.
 */
package com.ralravia.jna.macosx.coreservices;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

/**
 * Conversions between Java strings and CFStringRefs.
 */
final class CFStrings {
	private static final CoreServicesLibrary lib = CoreServicesLibrary.INSTANCE;

	private CFStrings() {
	}

	/**
	 * A new CFString, which the caller releases; null for null.
	 */
	static Pointer create(final String value) {
		if (value == null) {
			return null;
		}
		final char[] chars = value.toCharArray();
		// Passes UTF-16 code units, so the length counts chars, not code points.
		return lib.CFStringCreateWithCharacters(null, chars, new NativeLong(chars.length));
	}

	static String toString(final Pointer cfString) {
		if (cfString == null) {
			return null;
		}
		final NativeLong length = lib.CFStringGetLength(cfString);
		// Adds one byte for the terminating NUL that CFStringGetCString writes.
		final long size = lib.CFStringGetMaximumSizeForEncoding(length, CoreServicesLibrary.UTF8_ENCODING).longValue() + 1;
		final byte[] buffer = new byte[(int) size];
		if (lib.CFStringGetCString(cfString, buffer, new NativeLong(size), CoreServicesLibrary.UTF8_ENCODING) == 0) {
			throw new IllegalStateException("Error converting CFString");
		}
		return Native.toString(buffer, "UTF-8");
	}

	static void release(final Pointer cf) {
		if (cf != null) {
			lib.CFRelease(cf);
		}
	}
}
