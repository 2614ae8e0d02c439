/*
 * Stand-in for com.jidesoft.list.DefaultGroupableListModel (commercial JIDE library, not served
 * by any registry): a DefaultListModel that also stores a group per item.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class DefaultGroupableListModel extends DefaultListModel implements GroupableListModel {

	private final List<Object> groups = new ArrayList<Object>();

	public DefaultGroupableListModel() {
	}

	public Object getGroupAt(int index) {
		return index < groups.size() ? groups.get(index) : null;
	}

	/** Puts the item at the index into the group. */
	public void setGroupAt(Object group, int index) {
		while (groups.size() <= index) {
			groups.add(null);
		}
		groups.set(index, group);
		fireContentsChanged(this, index, index);
	}
}
