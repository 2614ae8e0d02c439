/*
 * Stand-in for com.jidesoft.combobox.MultiSelectListChooserPanel (commercial JIDE library, not
 * served by any registry): a pop-up list that picks several items, committed with OK. Plain Swing.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.Array;
import java.util.List;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.ButtonPanel;

/**
 * The selected object is an array (of the panel type's component type) of the chosen items.
 */
public class MultiSelectListChooserPanel extends ListChooserPanel {

	// no initialisers: the buttons are made while the superclass constructor runs
	private JButton okButton;
	private JButton cancelButton;

	public MultiSelectListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext converterContext,
			Action okAction, Action cancelAction) {
		super(model, type, null, converterContext);
		okButton.setAction(okAction);
		cancelButton.setAction(cancelAction);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		add(createButtonPanel(SwingConstants.RIGHT), BorderLayout.AFTER_LAST_LINE);
	}

	@Override
	boolean commitsOnClick() {
		return false;
	}

	/** OK and Cancel buttons, which run the actions given to the constructor. */
	public Component createButtonPanel(int alignment) {
		ButtonPanel panel = new ButtonPanel(alignment);
		okButton = new JButton();
		cancelButton = new JButton();
		panel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		panel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		return panel;
	}

	@Override
	public void setSelectedObject(Object selected) {
		getList().clearSelection();
		if (selected instanceof Object[]) {
			for (Object value : (Object[]) selected) {
				int index = indexOf(value);
				if (index >= 0) {
					getList().addSelectionInterval(index, index);
				}
			}
		}
	}

	@Override
	public Object getSelectedObject() {
		return toArray(getList().getSelectedValuesList());
	}

	int indexOf(Object value) {
		for (int i = 0; i < getList().getModel().getSize(); i++) {
			if (value != null && value.equals(getList().getModel().getElementAt(i))) {
				return i;
			}
		}
		return -1;
	}

	Object[] toArray(List<?> values) {
		Class<?> componentType = getType() != null && getType().isArray() ? getType().getComponentType() : Object.class;
		return values.toArray((Object[]) Array.newInstance(componentType, values.size()));
	}
}
