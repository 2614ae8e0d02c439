package com.ralravia.swing.dialog;

/**
 * Use this interface to pass in handlers to a dialog display.
 */
public interface DialogCallbacks
{
	/**
	 * Called when the dialog is dismissed or cancelled.
	 */
	void onDismiss();

	/**
	 * Called when the dialog is accepted by the user.
	 */
	void onAccept();
}
