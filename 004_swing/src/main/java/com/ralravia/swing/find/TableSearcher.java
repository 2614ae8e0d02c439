/*
 * Searches the cells of a JTable starting just past the current selection, then selects the cell
 * it found.
 */
package com.ralravia.swing.find;

import com.ralravia.swing.table.FormattedTable;
import com.ralravia.util.concurrent.CancellationCheck;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class TableSearcher extends AbstractGridSearch {
	
	private final JTable table;

	public TableSearcher(JTable table) {
		this.table = table;
	}

	/* @see com.ralravia.swing.find.Searcher#search(java.lang.String, com.ralravia.swing.find.SearchOptions, com.ralravia.util.concurrent.CancellationCheck) */
	public boolean search(
			String searchText,
			SearchOptions options,
			CancellationCheck token) {
		ListSelectionModel selectionModel = table.getSelectionModel();
		ListSelectionModel columnSelectionModel = table.getColumnModel().getSelectionModel();
		// With a cell selected, the start moves one column in the search direction so the same
		// cell isn't found again. Without one, it uses the lead selection indices, and then cell
		// 0,0.
		int column = table.getSelectedColumn();
		int row = table.getSelectedRow();
		if (column != -1 && row != -1) {
			if (options.isBackwards())
				--column;
			else
				++column;
		} else {
			row = selectionModel.getLeadSelectionIndex();
			column = columnSelectionModel.getLeadSelectionIndex();
			if (column == -1 || row == -1) {
				row = column = 0;
			}
		}

		// Example: in a 3-column table going forward from cell 1,2, the column becomes 3 and this
		// turns it into cell 2,0. The row is then clamped into the table.
		if (column >= table.getColumnCount()) {
			column = 0;
			++row;
		}
		if (column < 0) {
			column = table.getColumnCount() - 1;
			--row;
		}
		if (row >= table.getRowCount())
			row = table.getRowCount() - 1;
		if (row < 0)
			row = 0;

		CellPosition position = new CellPosition(row, column);
		position = findInGrid(
				new TableGrid(),
				searchText,
				position,
				options,
				token);

		// The selection is always cleared first, so a failed search leaves nothing selected.
		table.clearSelection();
		if (position != null) {
			table.changeSelection(position.row, position.column, false, false);
			return true;
		} else {
			return false;
		}
	}
	
	private class TableGrid implements Grid {

		/* @see com.ralravia.swing.find.AbstractGridSearch.Grid#getRowCount() */
		public int getRowCount() {
			return table.getRowCount();
		}

		/* @see com.ralravia.swing.find.AbstractGridSearch.Grid#getColumnCount() */
		public int getColumnCount() {
			return table.getColumnCount();
		}

		/* @see com.ralravia.swing.find.AbstractGridSearch.Grid#getValue(int, int) */
		public Object getValue(int rowIndex, int columnIndex) {
			// A FormattedTable is searched by its display text, so matches follow what is on
			// screen. Other tables give the raw value, which findInGrid turns into text with
			// toString.
			if (table instanceof FormattedTable) {
				return ((FormattedTable) table).getDisplayText(rowIndex, columnIndex);
			} else {
				return table.getValueAt(rowIndex, columnIndex);
			}
		}
	}
}
