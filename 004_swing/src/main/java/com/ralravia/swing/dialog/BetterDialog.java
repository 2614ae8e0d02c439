/*
 * JDialog whose constructors, after building the dialog, pass it to
 * ComponentUtils.applyOrientation.
 */
package com.ralravia.swing.dialog;

import com.ralravia.swing.utils.ComponentUtils;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;

public class BetterDialog extends JDialog {
	protected BetterDialog() {
		centerOnParent();
	}

	protected BetterDialog(Window owner) {
		super(owner);
		centerOnParent();
	}

	public BetterDialog(Window owner, String title) {
		super(owner, title);
		centerOnParent();
	}

	public BetterDialog(Window owner, String title, Dialog.ModalityType modalityType) {
		super(owner, title, modalityType);
		centerOnParent();
	}

	/**
	 * Runs last in each constructor, once owner, title and modality are set.
	 */
	private void centerOnParent() {
		ComponentUtils.applyOrientation(this);
	}
}
