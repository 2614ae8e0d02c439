/*
 * Tests GroupListExComboBox over anonymous GroupComboModels whose populate method adds items. One
 * test reads the popup's JList to check the grouped grid of rows and that a header cell yields no
 * selection. The other checks that selecting through the model fires an ItemEvent to the combo's
 * listeners.
 */
package com.ralravia.swing.combobox;

import static org.junit.Assert.assertEquals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Test;

import com.jidesoft.combobox.ListChooserPanel;
import com.ralravia.swing.grouplist.GroupComboModel;
import com.ralravia.swing.grouplist.GroupItem;

public class GroupListExComboBoxTest {

	/**
	 * Builds an enabled GroupItem with no icon. The group string doubles as its group name for any
	 * locale, and toString returns the name so that rows can be compared as strings.
	 */
	private static GroupItem item(final String name, final String group) {
		return new GroupItem() {
			public Icon getIcon() {
				return null;
			}

			public String getGroup() {
				return group;
			}

			public String getGroupName(Locale locale) {
				return group;
			}

			public boolean isEnabled() {
				return true;
			}

			public String toLocalisedString(Locale locale) {
				return name;
			}

			@Override
			public String toString() {
				return name;
			}
		};
	}

	@Test
	public void popupShowsItemsUnderTheirGroups() {
		GroupListExComboBox combo = new GroupListExComboBox(new GroupComboModel() {
			protected void populate() {
				addGroupItem(item("a", "G1"));
				addGroupItem(item("b", "G2"));
				addGroupItem(item("c", "G1"));
			}
		});
		// Right after construction, the first item added ("a") is the selection.
		assertEquals("a", combo.getSelectedItem().toString());

		JList list = ((ListChooserPanel) combo.getPopupPanel()).getList();
		ListModel rows = list.getModel();
		List<String> shown = new ArrayList<>();
		// String.valueOf turns empty cells into "null". Worked through: G1 has two items, so there
		// are two columns. The G1 header is padded with null, then a and c follow. The G2 header
		// is padded with null, then b is padded with null, giving 8 cells.
		for (int i = 0; i < rows.getSize(); i++) {
			shown.add(String.valueOf(rows.getElementAt(i)));
		}
		// two columns (the largest group): each group starts a row with its header
		assertEquals(Arrays.asList("G1", "null", "a", "c", "G2", "null", "b", "null"), shown);

		// Index 0 is the G1 header, and selecting it leaves no selected value. Index 6 is item b,
		// just below the G2 header.
		list.setSelectedIndex(0);
		assertEquals(null, list.getSelectedValue());
		list.setSelectedIndex(6);
		assertEquals("b", list.getSelectedValue().toString());
	}

	@Test
	public void selectingAnItemInTheModelNotifiesItemListeners() {
		final GroupItem b = item("b", "G2");
		GroupListExComboBox combo = new GroupListExComboBox(new GroupComboModel() {
			protected void populate() {
				addGroupItem(item("a", "G1"));
				addGroupItem(b);
			}
		});
		final List<Object> selected = new ArrayList<>();
		combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					selected.add(e.getItem());
				}
			}
		});
		// The selection is set on the model, not the combo. Only SELECTED events are recorded, so
		// the deselection of "a" is ignored and the list holds exactly b.
		combo.getModel().setSelectedItem(b);
		assertEquals(Arrays.asList(b), selected);
	}
}
