/*
 * Provides a check-box list combo box that pops down and whose popup is the filterable chooser
 * panel, with the same converter used for display and for filtering.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.ralravia.swing.plaf.ComponentStyles;

import javax.swing.ComboBoxModel;

public class FilterableCheckBoxListExComboBox extends CheckBoxListExComboBox {

	public FilterableCheckBoxListExComboBox(ComboBoxModel<?> model, ObjectConverter converter) {
		super(model);

		// getConverter reads this converter back when the popup panel is created.
		setConverter(converter);

		ComponentStyles.setPopDown(this, true);
	}

	@Override
	protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> listClass,
			ConverterContext converterContext) {
		// The panel receives the combo's converter and its default OK and Cancel actions, so the
		// panel's buttons confirm or cancel through the combo.
		return new FilterableCheckBoxListChooserPanel(model, listClass, getConverter(), converterContext,
				getDefaultOKAction(), getDefaultCancelAction());
	}
}
