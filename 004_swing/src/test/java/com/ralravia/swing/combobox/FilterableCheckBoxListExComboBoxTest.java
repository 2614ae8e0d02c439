/*
 * Checks that typing in the filter field of the checkbox-list combo narrows the list, that OK sets
 * the checked items as the combo's selected item array, and that Clear unchecks everything. The
 * filter text "AN" is upper case, so its match on "banana" relies on the converter upper-casing
 * each item.
 */
package com.ralravia.swing.combobox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.Test;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.swing.CheckBoxList;

public class FilterableCheckBoxListExComboBoxTest {

	/**
	 * Converter that only turns items into text: null becomes empty text and other values their
	 * upper-cased toString. It does not convert from text.
	 */
	private static final ObjectConverter UPPER = new ObjectConverter() {
		public String toString(Object o, ConverterContext c) {
			return o == null ? "" : o.toString().toUpperCase();
		}

		public boolean supportToString(Object o, ConverterContext c) {
			return true;
		}

		public Object fromString(String s, ConverterContext c) {
			return null;
		}

		public boolean supportFromString(String s, ConverterContext c) {
			return false;
		}
	};

	@Test
	public void filterNarrowsListAndClearUnchecks() {
		FilterableCheckBoxListExComboBox combo = new FilterableCheckBoxListExComboBox(
				new ComboBoxListModel<>(Arrays.asList("apple", "banana", "cherry")), UPPER);
		FilterableCheckBoxListChooserPanel panel = (FilterableCheckBoxListChooserPanel) combo.getPopupPanel();
		CheckBoxList list = (CheckBoxList) panel.getList();

		// Among APPLE, BANANA and CHERRY, only BANANA contains "AN".
		DateComboBoxTest.findEditor(panel).setText("AN");
		assertEquals(1, list.getModel().getSize());
		assertEquals("banana", list.getModel().getElementAt(0));
		// An empty filter shows all three items again.
		DateComboBoxTest.findEditor(panel).setText("");
		assertEquals(3, list.getModel().getSize());

		// In the unfiltered list, indices 0 and 2 are apple and cherry.
		list.setCheckBoxListSelectedIndices(new int[] {0, 2});
		find(panel, "OK").doClick();
		assertArrayEquals(new Object[] {"apple", "cherry"}, (Object[]) combo.getSelectedItem());

		find(panel, "Clear").doClick();
		assertEquals(0, list.getCheckBoxListSelectedValues().length);
	}

	private static AbstractButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			// Children of a JList are skipped, so only buttons outside the list, such as OK and
			// Clear, can match.
			if (c instanceof Container && !(c instanceof JList)) {
				AbstractButton found = find((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
