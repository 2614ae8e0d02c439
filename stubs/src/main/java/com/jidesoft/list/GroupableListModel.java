/*
 * Stand-in for com.jidesoft.list.GroupableListModel (commercial JIDE library, not served by any
 * registry): a list model whose items belong to groups.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

public interface GroupableListModel extends ListModel {

	/** The group of the item at the index (null for none). */
	Object getGroupAt(int index);
}
