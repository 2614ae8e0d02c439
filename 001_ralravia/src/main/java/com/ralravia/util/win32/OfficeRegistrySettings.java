/*
 * Writes per-user Windows registry settings for error-dialog suppression, Word automation start-up
 * switches and Outlook recipient and attachment limits, using values read from system properties
 * when the class loads. Each of the three public static methods first throws IllegalStateException
 * on a non-Windows system. After that check, registry failures are logged rather than thrown. The
 * Word method reads candidate LocalServer32 command lines from HKEY_LOCAL_MACHINE and writes
 * changed copies under HKEY_CURRENT_USER. The other two methods only write fixed values.
 */
package com.ralravia.util.win32;

import com.ralravia.os.OperatingSystem;
import com.ralravia.os.RuntimeInfo;
import com.ralravia.util.RegistryUtil;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Some MS Office settings and/or system configuration changes
 */
public class OfficeRegistrySettings {
	private final static Logger logger = Logger.getLogger(OfficeRegistrySettings.class);

	/**
	 * Switches appended to Word's automation command line, "/safe" by default.
	 */
	private final static String wordSwitches =
			System.getProperty("nuix.automation.winword.switches", "/safe");

	/**
	 * Whether the Word switches are patched into the registry; disabled by default.
	 */
	private final static boolean wordPatchEnabled =
			Boolean.parseBoolean(System.getProperty("nuix.automation.winword.patch", "false"));


	/**
	 * All members are static, so instances are not created.
	 */
	private OfficeRegistrySettings() {
	}


	/**
	 * Windows dialogs "process such and such crashed" suppression, aka "DontShowUI" registry value.
	 */
	public static void suppressErrorReporting() {
		if (! OperatingSystem.current().isWindows())
				throw new IllegalStateException("MS Windows expected, but found: " + OperatingSystem.current().getName());

		// On Windows versions that do not report support for these settings, the method returns
		// without writing anything.
		if (OperatingSystem.current().supportsErrorReportingSettings()) {
			try {
				// Writes DWORD 1 under the current user, so no elevated rights are needed. An
				// exception is logged as a warning and then dropped.
				Advapi32Util.registrySetIntValue(
						WinReg.HKEY_CURRENT_USER,
						"Software\\Microsoft\\Windows\\Windows Error Reporting",
						"DontShowUI",
						1);

			} catch (Exception e) {
				logger.warn("Failed to write to \"" +
						"Windows Error Reporting\\DontShowUI" +
						"\"" +
						" registry key", e);
			}
		}
	}

	/**
	 * Copies the Word.Application automation invocation string to HKEY_CURRENT_USER
	 * with the configured switches appended.
	 */
	public static void patchWordAutomation() {
		if (! OperatingSystem.current().isWindows())
				throw new IllegalStateException("MS Windows expected, but found: " + OperatingSystem.current().getName());

		// The patch is opt-in: unless the property is "true", the method returns before any
		// registry access.
		if (! wordPatchEnabled) {
			return;
		}

		try {
			// retrieve CLSID
			String guid = ComRegistry.getClsid("Word.Application").getGuid();
			// With no GUID there is no path to build, so the method logs and stops.
			if (guid == null) {
				logger.info("Word.Application component GUID is not found.");
				return;
			}

			// path to process invocation string
			List<String[]> checkedRegKeys = new ArrayList<String[]>(4);

			// Each entry pairs a key path with a value name. The marker "(Default)" is turned into
			// null in the loop below.
			checkedRegKeys.add(
					RegistryUtil.arrayOf(
							"Software\\Classes\\CLSID\\{" + guid + "}\\LocalServer32",
							"(Default)"));

			checkedRegKeys.add(
					RegistryUtil.arrayOf(
							"Software\\Classes\\CLSID\\{" + guid + "}\\LocalServer32",
							"LocalServer32"));

			// When the runtime is 64-bit, the Wow6432Node copies are checked too, giving four
			// candidates instead of two.
			if (RuntimeInfo.current().is64Bit()) {
				checkedRegKeys.add(
						RegistryUtil.arrayOf(
								"Software\\Classes\\Wow6432Node\\CLSID\\{" + guid + "}\\LocalServer32",
								"(Default)"));

				checkedRegKeys.add(
						RegistryUtil.arrayOf(
								"Software\\Classes\\Wow6432Node\\CLSID\\{" + guid + "}\\LocalServer32",
								"LocalServer32"));
			}

			// check
			for (String[] path : checkedRegKeys) {
				String regPath = path[0];
				// A null value name addresses the key's unnamed default value in the registry API.
				String regValueName = "(Default)".equals(path[1]) ? null : path[1];

				// The key and the value are both checked first, so a missing entry is skipped
				// instead of failing the read. Only command lines containing "/Automation" are
				// then copied.
				if (Advapi32Util.registryKeyExists(WinReg.HKEY_LOCAL_MACHINE, regPath) &&
						Advapi32Util.registryValueExists(WinReg.HKEY_LOCAL_MACHINE, regPath, regValueName)) {
					// get
					String processCmd = ComRegistry.readRegistryString(
							WinReg.HKEY_LOCAL_MACHINE,
							regPath,
							regValueName);

					// found?
					if (processCmd.contains("/Automation")) {
						logger.debug(
								"\n - Found Word.Application automation process invocation string registry value at HKEY_CLASSES_ROOT\\" +
								path[0] + '\\' + path[1] + " = " + processCmd + '\n' +
								" - Copying to HKEY_CURRENT_USER branch with \"" + wordSwitches + "\" " +
								"switches added to prevent standard templates loading and autoexec " +
								"macros on winword.exe startup..."
						);

						// populate the subkeys one level at a time
						try {
							// Builds the path one component at a time and creates each missing
							// HKEY_CURRENT_USER subkey under its parent. The first component only
							// seeds the builder. The source is always the HKEY_LOCAL_MACHINE
							// string, so repeated calls overwrite with "cmd /safe" rather than
							// adding the switches again.
							StringBuilder sbPath = null;
							// The regex "\\\\" matches one backslash, so "Software\Classes\CLSID"
							// splits into three parts.
							for (String part : regPath.split("\\\\")) {
								if (sbPath != null && ! Advapi32Util.registryKeyExists(
										WinReg.HKEY_CURRENT_USER,
										sbPath.toString() + '\\' + part)) {

									Advapi32Util.registryCreateKey(
											WinReg.HKEY_CURRENT_USER,
											sbPath.toString(),
											part);
								}

								(sbPath = (sbPath == null ? new StringBuilder() : sbPath.append('\\'))).append(part);
							}

							// append switches
							Advapi32Util.registrySetStringValue(
									WinReg.HKEY_CURRENT_USER,
									regPath,
									regValueName,
									processCmd + ' ' + OfficeRegistrySettings.wordSwitches);

						} catch (Win32Exception e) {
							// A failure here affects only this candidate; the loop goes on to the
							// remaining paths.
							logger.warn("Failed updating HKEY_CURRENT_USER\\" + path[0] + '\\' + path[1], e);
						}
					}
				}
			}

		} catch (Exception e) {
			// Catches any other failure, such as in the CLSID lookup, so the method does not throw
			// past the Windows check.
			logger.error("Failed adding switches to Word.Application process invocation string in registry.", e);
		}
	}


	/**
	 * Maximum number of recipients written to Outlook's mail options.
	 */
	private final static int outlookRecipientLimit = Integer.getInteger(
			"nuix.export.outlook.recipientLimit",
			32000);

	/**
	 * Maximum number of attachments written to Outlook's mail options.
	 */
	private final static int outlookAttachmentLimit = Integer.getInteger(
			"nuix.export.outlook.attachmentLimit",
			32000);

	/**
	 * Outlook 2007 (12.0) and 2010 (14.0) keep their mail options under separate version keys, so
	 * both are written.
	 */
	private final static String outlookProfileDataMailPath =
			"Software\\Microsoft\\Office\\12.0\\Outlook\\Options\\Mail";
	private final static String outlookOffice14ProfileDataMailPath =
			"Software\\Microsoft\\Office\\14.0\\Outlook\\Options\\Mail";

	/**
	 * Writes the recipient and attachment limits to the current user's Outlook mail options.
	 */
	public static void configureOutlookLimits() {
		if (! OperatingSystem.current().isWindows())
				throw new IllegalStateException("MS Windows expected, but found: " + OperatingSystem.current().getName());

		// set default (user) limits for Outlook 2007
		try {
			// The key is created before values are set under it.
			Advapi32Util.registryCreateKey(
					WinReg.HKEY_CURRENT_USER,
					outlookProfileDataMailPath);

			// Both limits default to 32000 when the system property is unset or not a number.
			Advapi32Util.registrySetIntValue(
					WinReg.HKEY_CURRENT_USER,
					outlookProfileDataMailPath,
					"RecipientMax",
					outlookRecipientLimit);

			Advapi32Util.registrySetIntValue(
					WinReg.HKEY_CURRENT_USER,
					outlookProfileDataMailPath,
					"AttachmentMax",
					outlookAttachmentLimit);

			// set default (user) limits for Outlook 2010
			Advapi32Util.registryCreateKey(
					WinReg.HKEY_CURRENT_USER,
					outlookOffice14ProfileDataMailPath);

			// All writes share one try block, so a failure on the 12.0 key skips the 14.0 writes.
			Advapi32Util.registrySetIntValue(
					WinReg.HKEY_CURRENT_USER,
					outlookOffice14ProfileDataMailPath,
					"RecipientMax",
					outlookRecipientLimit);

			Advapi32Util.registrySetIntValue(
					WinReg.HKEY_CURRENT_USER,
					outlookOffice14ProfileDataMailPath,
					"AttachmentMax",
					outlookAttachmentLimit);

		} catch (Exception e) {
			// The message uses "xx.0" because either version key may have been the one that
			// failed.
			logger.warn("Failed to write to \"" +
					"Software\\Microsoft\\Office\\xx.0\\Outlook\\Options\\Mail" +
					"\"" +
					" registry key", e);
		}
	}
}
