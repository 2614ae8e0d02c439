/*
 * Stand-in for com.jidesoft.list.GroupList (commercial JIDE library, not served by any registry):
 * a JList that shows the items of a GroupableListModel under a header row per group. Plain Swing.
 */
package com.jidesoft.list;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The list's own model (getModel) is the shown rows: per group, in order of first appearance, a
 * header row holding the group, then the group's items. When the layout wraps horizontally, each
 * group starts on a row of its own, filled with empty cells. Only item rows give a selected value.
 */
public class GroupList extends JList {

	private static final int ITEM = 0;
	private static final int HEADER = 1;
	private static final int FILLER = 2;

	// no initialisers: JList's constructor already calls setCellRenderer
	private GroupableListModel groupModel;
	private ListCellRenderer itemRenderer;
	private ListCellRenderer groupCellRenderer;
	private int preferredColumnCount;
	private Rows rows;
	private ListDataListener modelListener;

	public GroupList() {
		rows = new Rows();
		preferredColumnCount = 1;
		if (itemRenderer == null) {
			itemRenderer = new DefaultListCellRenderer();
		}
		groupCellRenderer = new DefaultListCellRenderer();
		modelListener = new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				rebuild();
			}

			public void intervalRemoved(ListDataEvent e) {
				rebuild();
			}

			public void contentsChanged(ListDataEvent e) {
				rebuild();
			}
		};
		super.setCellRenderer(new Dispatcher());
		super.setModel(rows);
	}

	public GroupList(GroupableListModel model) {
		this();
		setModel(model);
	}

	/** Takes a GroupableListModel and shows it grouped. */
	@Override
	public void setModel(ListModel model) {
		if (groupModel != null) {
			groupModel.removeListDataListener(modelListener);
		}
		groupModel = (GroupableListModel) model;
		groupModel.addListDataListener(modelListener);
		rebuild();
	}

	/** Sets the renderer of the item rows. */
	@Override
	public void setCellRenderer(ListCellRenderer renderer) {
		if (renderer instanceof Dispatcher) {
			super.setCellRenderer(renderer);
		} else {
			itemRenderer = renderer;
			repaint();
		}
	}

	public void setGroupCellRenderer(ListCellRenderer groupCellRenderer) {
		this.groupCellRenderer = groupCellRenderer;
		repaint();
	}

	/** Items per row when the layout wraps horizontally. */
	public void setPreferredColumnCount(int preferredColumnCount) {
		this.preferredColumnCount = Math.max(1, preferredColumnCount);
		rebuild();
	}

	@Override
	public void setLayoutOrientation(int layoutOrientation) {
		super.setLayoutOrientation(layoutOrientation);
		rebuild();
	}

	@Override
	public Object getSelectedValue() {
		int index = getSelectedIndex();
		return index >= 0 && rows.kinds.get(index) == ITEM ? rows.values.get(index) : null;
	}

	private void rebuild() {
		if (rows == null) {
			return;
		}
		Map<Object, List<Object>> groups = new LinkedHashMap<Object, List<Object>>();
		if (groupModel != null) {
			for (int i = 0; i < groupModel.getSize(); i++) {
				Object group = groupModel.getGroupAt(i);
				if (!groups.containsKey(group)) {
					groups.put(group, new ArrayList<Object>());
				}
				groups.get(group).add(groupModel.getElementAt(i));
			}
		}
		int columns = getLayoutOrientation() == HORIZONTAL_WRAP ? preferredColumnCount : 1;
		List<Object> values = new ArrayList<Object>();
		List<Integer> kinds = new ArrayList<Integer>();
		for (Map.Entry<Object, List<Object>> group : groups.entrySet()) {
			values.add(group.getKey());
			kinds.add(HEADER);
			fill(values, kinds, columns);
			for (Object item : group.getValue()) {
				values.add(item);
				kinds.add(ITEM);
			}
			fill(values, kinds, columns);
		}
		rows.set(values, kinds);
		if (columns > 1) {
			setVisibleRowCount(Math.max(1, values.size() / columns));
		}
	}

	private static void fill(List<Object> values, List<Integer> kinds, int columns) {
		while (values.size() % columns != 0) {
			values.add(null);
			kinds.add(FILLER);
		}
	}

	/** The rows shown. */
	private static class Rows extends AbstractListModel {
		List<Object> values = new ArrayList<Object>();
		List<Integer> kinds = new ArrayList<Integer>();

		void set(List<Object> values, List<Integer> kinds) {
			int old = this.values.size();
			this.values = values;
			this.kinds = kinds;
			if (old > 0) {
				fireIntervalRemoved(this, 0, old - 1);
			}
			if (!values.isEmpty()) {
				fireIntervalAdded(this, 0, values.size() - 1);
			}
		}

		public int getSize() {
			return values.size();
		}

		public Object getElementAt(int index) {
			return values.get(index);
		}
	}

	/** Renders header rows with the group renderer, item rows with the item renderer. */
	private class Dispatcher implements ListCellRenderer {
		private final JLabel filler = new JLabel();

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			int kind = index >= 0 && index < rows.kinds.size() ? rows.kinds.get(index) : ITEM;
			if (kind == HEADER) {
				return groupCellRenderer.getListCellRendererComponent(list, value, index, false, false);
			} else if (kind == FILLER) {
				return filler;
			}
			return itemRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
}
