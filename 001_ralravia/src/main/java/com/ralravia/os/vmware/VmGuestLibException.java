/*
 * Checked exception for the guest library, whose message is the name of the library's error code.
 * checkError maps a nonzero return value to the enum constant with that ordinal, so the constants
 * must stay in the library's numeric order. Values outside that range are reported as unknown.
 */
package com.ralravia.os.vmware;

/** Generic Exception for VMGuestLib C API */
public class VmGuestLibException extends Exception {
	/** vmGuestLib error codes  */
	private static enum ErrorCode {
		VMGUESTLIB_ERROR_SUCCESS,
		VMGUESTLIB_ERROR_OTHER,
		VMGUESTLIB_ERROR_NOT_RUNNING_IN_VM,
		VMGUESTLIB_ERROR_NOT_ENABLED,
		VMGUESTLIB_ERROR_NOT_AVAILABLE,
		VMGUESTLIB_ERROR_NO_INFO,
		VMGUESTLIB_ERROR_MEMORY,
		VMGUESTLIB_ERROR_BUFFER_TOO_SMALL,
		VMGUESTLIB_ERROR_INVALID_HANDLE,
		VMGUESTLIB_ERROR_INVALID_ARG,
		VMGUESTLIB_ERROR_UNSUPPORTED_VERSION;

		public static ErrorCode fromName(final String name) {
			return Enum.valueOf(ErrorCode.class, name);
		}
	}

	protected VmGuestLibException(final String message) {
		super(message);
	}

	protected static void checkError(final int err) throws VmGuestLibException {
		// For example, 7 gives VMGUESTLIB_ERROR_BUFFER_TOO_SMALL, while -1 or 11 gives the
		// unknown-code message.
		if (err != ErrorCode.VMGUESTLIB_ERROR_SUCCESS.ordinal()) {
			if (err > 0 && err < ErrorCode.values().length)
				throw new VmGuestLibException(ErrorCode.values()[err].toString());
			throw new VmGuestLibException("VMGUESTLIB_ERROR, Unknown code: " + err);
		}
	}
}
