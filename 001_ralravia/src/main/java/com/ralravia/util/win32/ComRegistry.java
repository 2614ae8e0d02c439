package com.ralravia.util.win32;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import org.apache.commons.lang.StringUtils;

/**
 * Looks up COM registrations in the registry.
 */
public final class ComRegistry {
	private ComRegistry() {
	}

	/**
	 * The class id registered for a programmatic id, such as "Word.Application", under
	 * HKEY_CLASSES_ROOT\&lt;progId&gt;\CLSID.
	 */
	public static Clsid getClsid(String progId) {
		String key = progId + "\\CLSID";
		// Both the key and its default value are checked first. A missing registration gives a
		// Clsid with a null GUID, never null.
		if (!Advapi32Util.registryKeyExists(WinReg.HKEY_CLASSES_ROOT, key)
				|| !Advapi32Util.registryValueExists(WinReg.HKEY_CLASSES_ROOT, key, null)) {
			return new Clsid(null);
		}
		return new Clsid(Advapi32Util.registryGetStringValue(WinReg.HKEY_CLASSES_ROOT, key, null));
	}

	/**
	 * Reads a string value; a null value name reads the key's default value.
	 */
	public static String readRegistryString(WinReg.HKEY root, String keyPath, String valueName) {
		return Advapi32Util.registryGetStringValue(root, keyPath, valueName);
	}

	public static class Clsid {
		private final String guid;

		Clsid(String value) {
			// Surrounding whitespace and braces are removed: " {ABC} " becomes "ABC".
			this.guid = value == null ? null : StringUtils.strip(value.trim(), "{}");
		}

		/**
		 * The GUID without braces, or null when no class id is registered.
		 */
		public String getGuid() {
			return guid;
		}
	}
}
