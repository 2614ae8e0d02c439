/*
 * Stand-in for com.jidesoft.combobox.CheckBoxListChooserPanel (commercial JIDE library, not
 * served by any registry): a pop-up check-box list, committed with OK. Plain Swing on jide-oss's
 * CheckBoxList.
 */
package com.jidesoft.combobox;

import java.util.Arrays;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;

/**
 * The selected object is an array of the checked items.
 */
public class CheckBoxListChooserPanel extends MultiSelectListChooserPanel {

	public CheckBoxListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext converterContext,
			Action okAction, Action cancelAction) {
		super(model, type, converterContext, okAction, cancelAction);
	}

	@Override
	protected JList createList(ComboBoxModel model) {
		return new CheckBoxList(model);
	}

	@Override
	public void setSelectedObject(Object selected) {
		CheckBoxList list = (CheckBoxList) getList();
		list.clearCheckBoxListSelection();
		if (selected instanceof Object[]) {
			list.addCheckBoxListSelectedValues((Object[]) selected);
		}
	}

	@Override
	public Object getSelectedObject() {
		return toArray(Arrays.asList(((CheckBoxList) getList()).getCheckBoxListSelectedValues()));
	}
}
