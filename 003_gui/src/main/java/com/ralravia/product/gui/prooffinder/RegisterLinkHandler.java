/*
 * Builds the registration link from an activation ID and shows it in the register dialog. The user
 * can then open the link in the default browser or copy it to the clipboard. loadActivationUrl
 * must run first, because url stays null until then. Without it, URI.create in openInBrowser
 * throws a NullPointerException.
 */
package com.ralravia.product.gui.prooffinder;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

class RegisterLinkHandler {
	private final RegisterDialog dialog;
	private String url;

	RegisterLinkHandler(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	public void loadActivationUrl(final String activationId) {
		final StringBuilder builder = new StringBuilder("https://licensing.example/display?machineId=");
		try {
			// Encoding keeps characters such as spaces or & in the ID from breaking the query
			// string.
			builder.append(URLEncoder.encode(activationId, StandardCharsets.US_ASCII.name()));
		} catch(final UnsupportedEncodingException e){
			throw new IllegalStateException("US-ASCII encoding not in JRE", e);
		}
		url = builder.toString();
		dialog.setRegistrationUrl(url);
	}

	public void openInBrowser() {
		try {
			Desktop.getDesktop().browse(URI.create(url));
		} catch (final IOException e) {
			Logger.getLogger(getClass()).error("Error launching browser", e);
			// Browser failures are logged and shown to the user instead of being thrown.
			JOptionPane.showMessageDialog(dialog, ResourceBundle.getBundle("com/ralravia/product/gui/Bundle").getString("RegisterDialog.errorLaunchingBrowser"));
		}
	}

	public void copyToClipboard() {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(url), null);
	}

	public void close() {
		dialog.dispose();
	}

}
