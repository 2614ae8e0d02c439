/*
 * JNA mapping of the guest library's functions. Each function returns an error code, and its int
 * arrays receive output values such as the handle.
 */
package com.ralravia.os.vmware;

import com.sun.jna.Library;

/**
 * Interface to vmGuestLib library.
 */
interface VmGuestLibrary extends Library {
	int VMGuestLib_OpenHandle(final int[] hdl);

	int VMGuestLib_CloseHandle(final int hdl);

	int VMGuestLib_UpdateInfo(final int hdl);

	int VMGuestLib_GetSessionId(final int hdl, final int[] sessionId);

	int VMGuestLib_GetResourcePoolPath(final int hdl, final int[] length, final byte[] value);
}
