/*
 * When the watched component becomes showing, registers a WindowFocusRequester on its window. The
 * component then asks for focus whenever that window gains focus.
 */
package com.ralravia.swing.dialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.SwingUtilities;

class PasswordFocusListener implements HierarchyListener {
	final MessageDialogs owner;
	PasswordFocusListener(MessageDialogs owner) {
		this.owner = owner;
	}
	public void hierarchyChanged(HierarchyEvent e) {
		Component component = e.getComponent();
		// The flag says the showing state changed, and isShowing says the component became visible
		// rather than hidden.
		if (component.isShowing() &&
				(e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
			Window toplevel = SwingUtilities.getWindowAncestor(component);
			toplevel.addWindowFocusListener(new WindowFocusRequester(this, component));
		}
	}
}
