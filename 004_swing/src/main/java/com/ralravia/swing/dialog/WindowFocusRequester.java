/*
 * Window listener, created by PasswordFocusListener, that asks the given component for focus each
 * time the window gains focus.
 */
package com.ralravia.swing.dialog;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowFocusRequester extends WindowAdapter {
	final Component component;
	final PasswordFocusListener listener;

	WindowFocusRequester(PasswordFocusListener listener, Component component) {
		this.listener = listener;
		this.component = component;
	}
	public void windowGainedFocus(WindowEvent e) {
		component.requestFocus();
	}
}
