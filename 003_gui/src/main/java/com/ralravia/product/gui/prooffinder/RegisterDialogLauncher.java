/*
 * Shows the registration dialog centred on the given window and returns only after the user closes
 * it; it produces no result.
 */
package com.ralravia.product.gui.prooffinder;

import java.awt.Window;

@SuppressWarnings("WeakerAccess")
public class RegisterDialogLauncher {
	
	public void showRegisterDialog(Window window, String activationUrl) {
		RegisterDialog dialog = new RegisterDialog(window, activationUrl);
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
	}
}
