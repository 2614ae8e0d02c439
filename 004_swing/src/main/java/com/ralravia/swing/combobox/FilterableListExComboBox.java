/*
 * Provides a list combo box that pops down and whose popup is the filterable single-selection
 * chooser panel.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.ralravia.swing.plaf.ComponentStyles;

import javax.swing.ComboBoxModel;

public class FilterableListExComboBox extends ListExComboBox {

	public FilterableListExComboBox(ComboBoxModel<?> model, ObjectConverter converter) {
		super(model);

		// This converter is the one the superclass later passes to createListChooserPanel.
		setConverter(converter);

		ComponentStyles.setPopDown(this, true);
	}

	@Override
	protected ListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> listClass,
			ObjectConverter converter, ConverterContext converterContext) {
		// The converter and context come from the superclass, so the filter and the display text
		// match.
		return new FilterableListChooserPanel(model, listClass, converter, converterContext);
	}
}
