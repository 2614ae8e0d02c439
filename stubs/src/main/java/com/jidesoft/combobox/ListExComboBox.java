/*
 * Stand-in for com.jidesoft.combobox.ListExComboBox (commercial JIDE library, not served by any
 * registry): a JComboBox whose pop-up is a ListChooserPanel. Plain Swing.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class ListExComboBox extends ExComboBox {

	public ListExComboBox() {
	}

	public ListExComboBox(ComboBoxModel model) {
		super(model);
	}

	protected ListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> type, ObjectConverter converter,
			ConverterContext converterContext) {
		return new ListChooserPanel(model, type, converter, converterContext);
	}

	@Override
	public PopupPanel createPopupComponent() {
		return createListChooserPanel(getModel(), getType(), getConverter(), getConverterContext());
	}
}
