package com.ralravia.swing.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of row objects; subclasses map a row to its cells.
 */
public abstract class ListTableModel<R> extends AbstractTableModel {

	private final List<R> rows = new ArrayList<R>();

	/**
	 * Add new rows to the model (at the end)
	 */
	protected void addRows(Collection<R> rows) {
		// An empty collection fires no insert event.
		final int firstIdx = this.rows.size();
		this.rows.addAll(rows);
		if (this.rows.size() > firstIdx) {
			this.fireTableRowsInserted(firstIdx, this.rows.size() - 1);
		}
	}

	/**
	 * Get the row value at a certain row index.
	 * 
	 * @param rowIdx
	 *            ranging from 0 to getRowCount() - 1
	 * @return the row object at row rowIdx.
	 * @throws IndexOutOfBoundsException
	 *             if rowIdx is not in the interval [0, getRowCount())
	 */
	public R getRow(int rowIdx) {
		this.checkRowIndex(rowIdx);
		return this.rows.get(rowIdx);
	}

	@Override
	public Object getValueAt(int rowIdx, int columnIndex) {
		checkColumnIndex(columnIndex);
		// The column is checked before the row, so a bad column is reported even when the row is
		// valid.
		return getCellValue(getRow(rowIdx), columnIndex);
	}

	/**
	 * Return the actual value to display at a certain column of a row.
	 * 
	 * @param rowValue
	 *            the row value at a certain row
	 * @param columnIndex
	 *            ranging from 0 to getColumnCount() - 1
	 * @return the cell value
	 */
	protected abstract Object getCellValue(R rowValue, int columnIndex);

	@Override
	public int getRowCount() {
		return rows.size();
	}

	protected void checkRowIndex(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
			// The message shows the range as 0..count-1, which reads as 0..-1 for an empty model.
			throw new IndexOutOfBoundsException(
					"Row index " + rowIndex + " is out of bounds 0.." + (this.getRowCount() - 1));
		}
	}

	protected void checkColumnIndex(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= this.getColumnCount()) {
			throw new IndexOutOfBoundsException(
					"Column index " + columnIndex + " is out of bounds 0.." + (this.getColumnCount() - 1));
		}
	}
}
