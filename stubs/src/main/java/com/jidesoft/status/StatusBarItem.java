/*
 * Stand-in for com.jidesoft.status.StatusBarItem (commercial JIDE library, not served by any
 * registry): one cell of a StatusBar. Plain Swing.
 */
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.UIManager;

/** Takes its border from the "StatusBarItem.border" UI default. */
public class StatusBarItem extends JPanel {

	public StatusBarItem() {
		super(new BorderLayout());
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (UIManager.getBorder("StatusBarItem.border") != null) {
			setBorder(UIManager.getBorder("StatusBarItem.border"));
		}
	}
}
