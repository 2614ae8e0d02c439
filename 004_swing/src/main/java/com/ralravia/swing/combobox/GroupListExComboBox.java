/*
 * Provides a list combo box over a GroupComboModel that pops down, shows items through
 * GroupListConverter and uses a GroupListPopupPanel for the popup.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.ralravia.swing.grouplist.GroupComboModel;
import com.ralravia.swing.grouplist.GroupItem;
import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.swing.utils.GroupListConverter;

public class GroupListExComboBox extends ListExComboBox {

	public GroupListExComboBox() {
		// The no-argument form uses a model whose populate adds nothing, so the combo starts with
		// no items.
		this(new GroupComboModel() {
			protected void populate() {}
		});
	}

	public GroupListExComboBox(GroupComboModel model) {
		super(model);

		setConverter(new GroupListConverter());
		ComponentStyles.setPopDown(this, true);
	}

	public PopupPanel createPopupComponent() {
		// GroupItem.class is passed as the list class, together with the combo's current model,
		// converter and context.
		return new GroupListPopupPanel(getModel(), GroupItem.class, getConverter(), getConverterContext());
	}
}
