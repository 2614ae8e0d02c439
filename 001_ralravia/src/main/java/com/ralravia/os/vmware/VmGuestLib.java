/*
 * Loads the VMware guest library once, during class initialization. It reads the VMware Tools
 * install path from the 64-bit registry view, probes architecture-specific subdirectories for the
 * DLL, and otherwise falls back to a general native library search. Each query runs through
 * withHandle, which opens a handle, refreshes its info, runs a callback and closes the handle. A
 * load failure leaves the library null, so each query throws a VmGuestLibException instead of
 * calling native code. isRunningUnderVmware turns any such exception into false.
 */
package com.ralravia.os.vmware;

import com.ralravia.os.registry.RegistryException;
import com.ralravia.os.registry.RegistryKey;
import com.ralravia.util.io.NativeLibraryLocator;
import com.sun.jna.Native;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Wrapper for vmGuestLib library.
 * <p>
 * Functions throw an exception named after the library's error code.
 */
public class VmGuestLib {
	private static final String LIBRARY_NAME = "vmGuestLib.dll";
	private static final Logger logger = Logger.getLogger(VmGuestLib.class);
	private static final VmGuestLibrary library;
	static {
		// Failures handled in loadNativeLibrary leave this field null, and withHandle checks for
		// that before every native call.
		library = loadNativeLibrary();
	}

	private static VmGuestLibrary loadNativeLibrary() {
		try {
			final Path path;
			// The 64-bit registry view is requested explicitly, and try-with-resources closes the
			// key once the install path has been read.
			try (final RegistryKey key = RegistryKey.localMachine64.openForRead("SOFTWARE\\VMware, Inc.\\VMware Tools")) {
				if (key == null) {
					//VM Tools doesn't seem to be installed.
					logger.error("VMware Tools is not installed.");
					return null;
				}
				path = Paths.get(key.readString("InstallPath"));
				if (!Files.isDirectory(path)) {
					// Apparently, VMware is installed, but path can't be resolved
					return null;
				}
			} catch (final SecurityException ex) {
				logger.debug("Denied access to check for VMware presence", ex);
				return null;
			} catch (final RegistryException ex) {
				logger.error("Cannot access the registry: " + ex.getMessage());
				return null;
			}

			Path library = null;
			final String dataModel = System.getProperty("sun.arch.data.model");
			// With sun.arch.data.model set to "64", the candidates are <install>\win64 and then
			// <install>\Guest SDK\bin\win64, and the first one that exists wins.
			for (final String arch: Arrays.asList("win" + dataModel, "Guest SDK\\bin\\win" + dataModel)) {
				final Path candidate = path.resolve(arch).resolve(LIBRARY_NAME);
				if (Files.exists(candidate)) {
					library = candidate;
					break;
				}
			}

			if (library == null) {
				library = NativeLibraryLocator.getInstance().findLibrary(LIBRARY_NAME);
			}
			if (library != null) {
				return Native.loadLibrary(library.toString(), VmGuestLibrary.class, Collections.emptyMap());
			} else {
				logger.error("vmGuestLib.dll could not be found. Please reinstall VM Tools.");
				return null;
			}
		} catch (final UnsatisfiedLinkError ex) {
			logger.error("Unexpected error registering " + LIBRARY_NAME + ": " + ex.getMessage());
			return null;
		}
	}

	private interface HandleAction<V> {
		V invoke(int hdl) throws VmGuestLibException;
	}

	public static boolean isRunningUnderVmware() {
		try {
			// An empty pool path is treated like an error, so only a non-empty path reports that
			// the process is running under VMware.
			if (getResourcePoolPath().isEmpty()) {
				throw new VmGuestLibException("VM Ware Pool Path could not be empty.");
			} else {
				return true;
			}
		}
		catch (final VmGuestLibException e) {
			logger.error("Error checking if running under VMware ESX, will return false: " + e.getMessage());
			return false;
		}
	}

	// ---------------- Vmguest Lib APIs

	public static int getSessionId() throws VmGuestLibException {
		return withHandle(new HandleAction<Integer>() {
			public Integer invoke(final int hdl) throws VmGuestLibException {
				// A one-element array serves as the out parameter that the native call writes the
				// session id into.
				final int[] id = new int[]{0};
				library.VMGuestLib_GetSessionId(hdl, id);
				return id[0];
			}
		});
	}

	public static String getResourcePoolPath() throws VmGuestLibException {
		return withHandle(new HandleAction<String>() {
			public String invoke(final int hdl) throws VmGuestLibException {
				final int[] argLen = new int[]{0};
				// The first call passes a zero-length buffer only so that argLen receives the
				// required size, and its return code is not checked.
				byte[] argVal = new byte[argLen[0]];
				library.VMGuestLib_GetResourcePoolPath(hdl, argLen, argVal);

				argVal = new byte[argLen[0]];
				// The second call fills a buffer of the reported size, and only this result is
				// checked.
				VmGuestLibException.checkError(library.VMGuestLib_GetResourcePoolPath(hdl, argLen, argVal));
				// Native.toString decodes the bytes up to the first NUL.
				return Native.toString(argVal);
			}
		});
	}

	// ---------------- private utility methods

	/**
	 * Open a handle, update its info, run the action and finally close the handle
	 */
	private static <T> T withHandle(final HandleAction<T> f) throws VmGuestLibException {
		if (library == null) {
			//VM Tools doesn't seem to be installed.
			throw new VmGuestLibException("VM Ware Tools is not installed.");
		}

		// OpenHandle writes the new handle into this array slot.
		final int[] hdl = new int[]{0};
		VmGuestLibException.checkError(library.VMGuestLib_OpenHandle(hdl));
		try {
			// UpdateInfo refreshes the handle's data before the action reads from it.
			VmGuestLibException.checkError(library.VMGuestLib_UpdateInfo(hdl[0]));
			return f.invoke(hdl[0]);
		}
		finally {
			// This runs even when the action throws, and an exception raised here replaces any
			// exception from the action.
			VmGuestLibException.checkError(library.VMGuestLib_CloseHandle(hdl[0]));
		}
	}
}
