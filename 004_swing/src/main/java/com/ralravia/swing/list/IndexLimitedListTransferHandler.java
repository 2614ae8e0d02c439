package com.ralravia.swing.list;

import com.ralravia.swing.list.model.ModelList;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * An item transfer handler for lists where a minimum item index is
 * required for certain actions.  The minimum index is inclusive.
 */
public class IndexLimitedListTransferHandler<E> extends ListTransferHandler<E> {
	/**
	 * Drops are refused before this inclusive index; the default of 0 allows every position.
	 */
	private int minIndex = 0;

	public IndexLimitedListTransferHandler(boolean allowCrossList, ModelList<E> itemStore) {
		super(allowCrossList, itemStore);
	}

	public int getMinIndex() {
		return minIndex;
	}

	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		boolean out = super.canImport(support);
		int index;
		if (support.isDrop()) {
			JList.DropLocation dropLocation = (JList.DropLocation) support.getDropLocation();
			index = dropLocation.getIndex();
		}
		else {
			JList<?> list = (JList<?>) support.getComponent();
			// Without a drop, the lead selection is used; -1 with nothing selected fails whenever
			// minIndex is above -1.
			index = list.getSelectionModel().getLeadSelectionIndex();
		}
		return out && index >= minIndex;
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Items below the minimum index cannot be dragged.
		if (c instanceof JList) {
			JList<?> list = (JList<?>) c;
			// Only the first selected index is checked, so a selection beginning at or above the
			// limit can also carry locked rows.
			int index = list.getSelectedIndex();
			if (index >= 0 && index < minIndex)
				return TransferHandler.NONE;
		}

		return super.getSourceActions(c);
	}
}
