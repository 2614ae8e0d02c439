/*
 * Stand-in for com.jidesoft.status.StatusBar (commercial JIDE library, not served by any
 * registry): a row of StatusBarItems along the bottom of a window. Plain Swing.
 */
package com.jidesoft.status;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** Takes its border and font from the "StatusBar.border" and "StatusBar.font" UI defaults. */
public class StatusBar extends JPanel {

	public StatusBar() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (UIManager.getBorder("StatusBar.border") != null) {
			setBorder(UIManager.getBorder("StatusBar.border"));
		}
		if (UIManager.getFont("StatusBar.font") != null) {
			setFont(UIManager.getFont("StatusBar.font"));
		}
	}
}
