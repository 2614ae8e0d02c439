/*
 * Stand-in for com.jidesoft.list.QuickListFilterField (commercial JIDE library, not served by any
 * registry): a text field that filters a list model as the user types. Plain Swing.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The display list model holds the items whose text (see {@link #convertElementToString(Object)})
 * contains the typed text, ignoring case; with no text it holds every item.
 */
public class QuickListFilterField extends AbstractQuickFilterField {

	private final ListModel listModel;
	private final DisplayListModel displayListModel = new DisplayListModel();

	public QuickListFilterField(ListModel listModel) {
		this.listModel = listModel;
		listModel.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				displayListModel.refilter();
			}

			public void intervalRemoved(ListDataEvent e) {
				displayListModel.refilter();
			}

			public void contentsChanged(ListDataEvent e) {
				// -1/-1 only tells of a new combo box selection
				if (e.getIndex0() >= 0) {
					displayListModel.refilter();
				}
			}
		});
		displayListModel.refilter();
	}

	@Override
	protected void refilter() {
		displayListModel.refilter();
	}

	public void setColumns(int columns) {
		getTextField().setColumns(columns);
	}

	public ListModel getDisplayListModel() {
		return displayListModel;
	}

	/** The base model's items that match the text. */
	private class DisplayListModel extends AbstractListModel {
		private List<Integer> indices = new ArrayList<Integer>();

		void refilter() {
			List<Integer> matching = new ArrayList<Integer>();
			for (int i = 0; i < listModel.getSize(); i++) {
				if (matches(listModel.getElementAt(i))) {
					matching.add(i);
				}
			}
			int old = indices.size();
			indices = matching;
			if (old > 0) {
				fireIntervalRemoved(this, 0, old - 1);
			}
			if (!matching.isEmpty()) {
				fireIntervalAdded(this, 0, matching.size() - 1);
			}
		}

		public int getSize() {
			return indices.size();
		}

		public Object getElementAt(int index) {
			return listModel.getElementAt(indices.get(index));
		}
	}
}
