/*
 * Stand-in for com.jidesoft.combobox.CheckBoxListExComboBox (commercial JIDE library, not served
 * by any registry): a JComboBox whose pop-up is a check-box list; the selected item is the array of
 * checked items. Plain Swing.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

import com.jidesoft.converter.ConverterContext;

public class CheckBoxListExComboBox extends ExComboBox {

	/** Kept for callers; this stand-in always shows the pop-up below the combo box. */
	private int popupType;

	public CheckBoxListExComboBox(ComboBoxModel model) {
		super(model);
		setType(Object[].class);
	}

	public void setPopupType(int popupType) {
		this.popupType = popupType;
	}

	protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> type,
			ConverterContext converterContext) {
		CheckBoxListChooserPanel panel = new CheckBoxListChooserPanel(model, type, converterContext,
				getDefaultOKAction(), getDefaultCancelAction());
		panel.setConverter(getConverter());
		return panel;
	}

	@Override
	public PopupPanel createPopupComponent() {
		return createListChooserPanel(getModel(), getType(), getConverterContext());
	}

	/** Selects the items checked in the pop-up and closes it. */
	public Action getDefaultOKAction() {
		return new AbstractAction(UIManager.getString("OptionPane.okButtonText")) {
			public void actionPerformed(ActionEvent e) {
				PopupPanel panel = currentPopupPanel();
				if (panel != null) {
					commitPopup(panel.getSelectedObject());
				}
			}
		};
	}

	/** Closes the pop-up and keeps the selection. */
	public Action getDefaultCancelAction() {
		return new AbstractAction(UIManager.getString("OptionPane.cancelButtonText")) {
			public void actionPerformed(ActionEvent e) {
				hidePopup();
			}
		};
	}
}
