package com.ralravia.swing.list;

import javax.swing.ListModel;

/**
 * Used to allow an ancestor of ListCellRenderer to paint separators.
 */
public interface SeparatorAwareListModel<E> extends ListModel<E> {
	/**
	 * Returns whether or not to display a separator at the specified index of
	 * the model.
	 * @param index The index to check.
	 * @return True if a separator should be displayed at the bottom of the
	 *         cell.
	 */
	boolean isSeparatorAt(int index);
}
