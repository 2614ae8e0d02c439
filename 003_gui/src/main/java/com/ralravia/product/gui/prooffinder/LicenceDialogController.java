/*
 * Holds the licence dialog's logic. It checks entered text by decoding its armor and decrypting
 * the bytes with the passphrase, watches the system clipboard to fill in a licence automatically,
 * and writes an accepted licence to disk. licenceText is the state shared between validateLicence
 * and saveLicence: every validation clears it and sets it again only on success. Results reach the
 * dialog only through its show and enable methods.
 */
package com.ralravia.product.gui.prooffinder;

import com.ralravia.os.environment.Environment;
import com.ralravia.os.environment.EnvironmentFactory;
import com.ralravia.product.LicenceConfigException;
import com.ralravia.product.licence.LicenceArmorDecoder;
import com.ralravia.util.crypto.PasswordCipher;
import com.ralravia.util.io.FileBytesWriter;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

class LicenceDialogController {

	private final EnterLicenceDialog dialog;
	private final String passphrase;

	private final LicenceArmorDecoder licenceParser = new LicenceArmorDecoder();

	/**
	 * Supplies the per-user and common data directories that saveLicence tries in turn.
	 */
	private final Environment directories = new EnvironmentFactory().create();
	private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	/**
	 * The last text that passed validateLicence, or null; OK is enabled only while this is
	 * non-null.
	 */
	private String licenceText;
	/**
	 * Reruns the auto-fill each time the clipboard's available formats change, for example after a
	 * copy in another window.
	 */
	private final FlavorListener flavorListener = new FlavorListener() {
		@Override
		public void flavorsChanged(FlavorEvent e) {
			autoFillFromClipboard();
		}
	};

	LicenceDialogController(EnterLicenceDialog dialog, String passphrase) {
		this.dialog = dialog;
		this.passphrase = passphrase;
	}

	/**
	 * Checks the clipboard once before listening, so a licence copied before the dialog opened is
	 * picked up as well.
	 */
	public void startMonitoring() {
		autoFillFromClipboard();
		clipboard.addFlavorListener(flavorListener);
	}

	public void stopMonitoring() {
		clipboard.removeFlavorListener(flavorListener);
	}

	/**
	 * Fills the text area only when the clipboard holds a string that both decodes and decrypts
	 * with the passphrase. Any failure, from a missing string flavour to a bad licence, is
	 * swallowed, so ordinary text is ignored silently. Contents offered as a JVM-local object
	 * reference are skipped without being read.
	 */
	private void autoFillFromClipboard() {
		try {
			DataFlavor[] flavours = clipboard.getAvailableDataFlavors();
			for (DataFlavor flavour : flavours) {
				if (flavour.isMimeTypeEqual("application/x-java-jvm-local-objectref")) {
					return;
				}
			}
			String text = readClipboardText();
			if (text != null) {
				// Test the licence
				PasswordCipher.decrypt(licenceParser.decodeArmor(text), passphrase.toCharArray());
				dialog.setLicenceText(text);
				pasteFromClipboard();
			}
		}
		catch (Exception ignore) {
		}
	}

	/**
	 * Each rejection disables OK and returns early. Blank input clears the status, bad armor and
	 * failed decryption show different messages, and success shows the OK message and enables the
	 * button. For example, text made only of spaces and newlines counts as blank.
	 */
	public void validateLicence(String licenceText) {
		// Cleared first, so a failed check never leaves an earlier accepted text for saveLicence
		// to write.
		this.licenceText = null;
		if (StringUtils.isBlank(licenceText)) {
			dialog.showError("");
			dialog.setOkEnabled(false);
			return;
		}
		byte[] contents;
		try {
			contents = licenceParser.decodeArmor(licenceText);
		} catch (LicenceConfigException ex) {
			Logger.getLogger(getClass()).error("Invalid licence text: " + ex);
			dialog.showError(ResourceBundle.getBundle("com/ralravia/product/gui/Bundle").getString("EnterLicenceDialog.licenceTextIsInvalid"));
			dialog.setOkEnabled(false);
			return;
		}
		try {
			// A wrong passphrase or corrupted payload shows up here as a GeneralSecurityException.
			PasswordCipher.decrypt(contents, passphrase.toCharArray());
		} catch (GeneralSecurityException ex) {
			Logger.getLogger(getClass()).error("Invalid licence text: " + ex);
			dialog.showError(ResourceBundle.getBundle("com/ralravia/product/gui/Bundle").getString("EnterLicenceDialog.licenceContentIsInvalid"));
			dialog.setOkEnabled(false);
			return;
		}
		this.licenceText = licenceText;
		dialog.showSuccess(ResourceBundle.getBundle("com/ralravia/product/gui/Bundle").getString("EnterLicenceDialog.licenceIsOK"));
		dialog.setOkEnabled(true);
	}

	/**
	 * A clipboard with no text leaves the text area unchanged.
	 */
	public void pasteFromClipboard() {
		String text = readClipboardText();
		if (text != null) {
			dialog.setLicenceText(text);
		}
	}

	/**
	 * Returns null when no string flavour is offered, but turns an IOException into an unchecked
	 * exception. autoFillFromClipboard swallows that exception, while pasteFromClipboard lets it
	 * reach the Paste handler.
	 */
	private String readClipboardText() {
		try {
			return (String) clipboard.getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException ignore) {
			return null;
		} catch (IOException ex) {
			throw new RuntimeException("Error reading from system clipboard", ex);
		}
	}

	/**
	 * Tries the user's data directory first, where the system licence source looks first, then
	 * falls back to the system-wide data directory; if both fail it throws.
	 */
	public void saveLicence() {
		// forceMkdir also succeeds when the Licences directory already exists; only a real
		// creation failure triggers the fallback.
		File directory = directories.getUserDataDirectory("Nuix").resolve("Licences").toFile();
		try {
			FileUtils.forceMkdir(directory);
		} catch (IOException ex) {
			Logger.getLogger(getClass()).debug("Failed to create licence directory for the user", ex);
			directory = directories.getCommonDataDirectory("Nuix").resolve("Licences").toFile();
			try {
				FileUtils.forceMkdir(directory);
			} catch (IOException ex2) {
				Logger.getLogger(getClass()).error("Couldn't create directory: " + directory, ex2);
				throw new IllegalStateException("Couldn't write to the system-wide data directory", ex2);
			}
		}
		File licenceFile = new File(directory, "licence.txt");
		try {
			// Writes the text exactly as it was validated, encoded as UTF-8, to licence.txt.
			new FileBytesWriter(licenceFile).write(licenceText.getBytes(StandardCharsets.UTF_8));
		} catch (IOException ex) {
			Logger.getLogger(getClass()).error("Couldn't write to: " + licenceFile, ex);
			throw new IllegalStateException("Couldn't write to: " + licenceFile, ex);
		}
		// Set before dispose, so the caller resumed by the closing modal dialog sees the flag.
		dialog.getModel().setActivated(true);
		dialog.dispose();
	}

	/**
	 * Disposes without saving; removeNotify then stops clipboard monitoring.
	 */
	public void close() {
		dialog.dispose();
	}
}
