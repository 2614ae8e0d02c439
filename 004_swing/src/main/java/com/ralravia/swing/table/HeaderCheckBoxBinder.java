/*
 * Links a tri-state check box in a table column header with an IndexSelection in both directions.
 * Clicking the header selects or clears every index, and selection changes set the header to
 * selected, partly selected or not selected. Two flags mark which side is being updated, so a
 * change does not echo back to where it came from. The selection model is only attached when the
 * table fires a checkBoxSelectionModel property change.
 */
package com.ralravia.swing.table;

import com.ralravia.swing.list.selection.IndexSelection;
import com.ralravia.swing.list.selection.SimpleListSelectionEvent;
import com.ralravia.swing.list.selection.SimpleListSelectionListener;
import com.ralravia.swing.widgets.TristateButtonModel.State;
import com.ralravia.util.ArgumentChecks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
 * Helper class to implement the tri-state column header behaviour.
 */
public class HeaderCheckBoxBinder {

	private final CheckBoxHeaderRenderer headerRenderer;
	private IndexSelection selectionModel;
	private final SimpleListSelectionListener selectionListener = new SelectionSyncListener();
	private boolean headerUpdating = false;
	private boolean selectionUpdating = false;

	private HeaderCheckBoxBinder(JTable table, int columnIndex) {
		// The column's header renderer must already be a CheckBoxHeaderRenderer, or the cast
		// fails. The listeners registered here hold the binder, so install needs no reference to
		// it.
		headerRenderer = (CheckBoxHeaderRenderer) table.getColumnModel().getColumn(columnIndex).getHeaderRenderer();
		headerRenderer.getModel().addItemListener(new HeaderItemListener());
		table.addPropertyChangeListener("checkBoxSelectionModel", new PropertyChangeListener() { //$NON-NLS-1$

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				bindSelectionModel((IndexSelection) evt.getNewValue());
			}
		});
	}

	/**
	 * Adds the column header tri-state functionality.
	 *
	 * @param table
	 *            table containing the tri-state column.
	 * @param columnIndex
	 *            index of the tri-state column.
	 */
	public static void install(JTable table, int columnIndex) {
		new HeaderCheckBoxBinder(table, columnIndex);
	}

	private void bindSelectionModel(IndexSelection selectionModel) {
		ArgumentChecks.checkNotNull("checkBoxSelectionModel", selectionModel); //$NON-NLS-1$
		// Detaches from the previously bound model before switching, then refreshes so the header
		// matches the new selection at once.
		if (this.selectionModel != null) {
			this.selectionModel.removeSimpleListSelectionListener(selectionListener);
		}
		this.selectionModel = selectionModel;
		selectionModel.addListener(selectionListener);
		refreshHeaderState();
	}

	private void applyHeaderState() {
		if (headerUpdating) {
			return;
		}

		// Set while setAll runs, so the selection events it fires do not call refreshHeaderState
		// and reset the header. A partial header state leaves the selection unchanged.
		selectionUpdating = true;
		try {
			State headerState = headerRenderer.getModel().getState();
			switch (headerState) {
			case SELECTED:
				selectionModel.setAll(true);
				break;
			case NOT_SELECTED:
				selectionModel.setAll(false);
				break;
			case PARTIALLY_SELECTED:
				break;
			default:
				throw new IllegalStateException("Invalid state: " + headerState); //$NON-NLS-1$
			}
		} finally {
			selectionUpdating = false;
		}
	}

	private void refreshHeaderState() {
		if (selectionUpdating) {
			return;
		}

		// Set while the header state is written, so the item event it fires does not call
		// applyHeaderState. For example, 3 of 5 indexes selected gives PARTIALLY_SELECTED without
		// selecting all rows.
		headerUpdating = true;
		try {
			if (selectionModel.any()) {
				if (selectionModel.all()) {
					headerRenderer.getModel().setState(State.SELECTED);
				} else {
					headerRenderer.getModel().setState(State.PARTIALLY_SELECTED);
				}
			} else {
				headerRenderer.getModel().setState(State.NOT_SELECTED);
			}
		} finally {
			headerUpdating = false;
		}
	}

	private class SelectionSyncListener implements SimpleListSelectionListener {

		@Override
		public void onSelectionChanged(SimpleListSelectionEvent e) {
			refreshHeaderState();
		}
	}

	private class HeaderItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			applyHeaderState();
		}
	}
}
