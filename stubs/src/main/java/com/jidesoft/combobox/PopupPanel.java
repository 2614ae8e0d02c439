/*
 * Stand-in for com.jidesoft.combobox.PopupPanel (commercial JIDE library, not served by any
 * registry): the panel an ExComboBox shows in its pop-up. Plain Swing.
 */
package com.jidesoft.combobox;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Content of an {@link ExComboBox} pop-up. Subclasses hand the value the user picked to
 * {@link #commit(Object)}; the combo box then selects it and closes the pop-up.
 */
public class PopupPanel extends JPanel {

	private Component defaultFocusComponent;

	/** The combo box that shows this panel, set when the combo box creates it. */
	ExComboBox owner;

	public PopupPanel() {
	}

	public Component getDefaultFocusComponent() {
		return defaultFocusComponent;
	}

	/** The component that gets the focus when the pop-up opens. */
	public void setDefaultFocusComponent(Component defaultFocusComponent) {
		this.defaultFocusComponent = defaultFocusComponent;
	}

	/** Shows the given value as the current one; called before the pop-up opens. */
	public void setSelectedObject(Object selected) {
	}

	public Object getSelectedObject() {
		return null;
	}

	/** The user picked a value: the owning combo box selects it and closes the pop-up. */
	void commit(Object value) {
		if (owner != null) {
			owner.commitPopup(value);
		}
	}
}
