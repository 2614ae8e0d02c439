/*
 * Serves as the JideSwingUtilities.Handler that setRecursively applies across a component tree. It
 * adds one WrapperMouseClickAdapter to every component it visits and does nothing after each
 * visit.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

class DateComboBoxWrapperHandler implements JideSwingUtilities.Handler {

	/**
	 * The handler passes itself to each adapter, and the adapter reaches the wrapper through this
	 * field.
	 */
	final DateComboBoxWrapper wrapper;

	DateComboBoxWrapperHandler(DateComboBoxWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void postAction(Component component) {
	}

	public boolean condition(Component component) {
		// Accepting every component means the listener lands on the combo and each of its
		// descendants.
		return true;
	}

	public void action(Component component) {
		component.addMouseListener(new WrapperMouseClickAdapter(this));
	}
}
