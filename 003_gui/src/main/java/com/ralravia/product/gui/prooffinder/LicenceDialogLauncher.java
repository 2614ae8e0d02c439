/*
 * Opens the licence dialog centred on a window, blocks until the modal dialog closes, and returns
 * the activated flag from the dialog's model.
 */
package com.ralravia.product.gui.prooffinder;

import java.awt.Window;

@SuppressWarnings("WeakerAccess")
public class LicenceDialogLauncher {
	
	public boolean showLicenceDialog(Window window, String licencePassPhrase) {
		EnterLicenceDialog dialog = new EnterLicenceDialog(window, licencePassPhrase);
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
		return dialog.getModel().getActivated();
	}
}
