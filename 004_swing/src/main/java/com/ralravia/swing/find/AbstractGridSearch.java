/*
 * Searches a two-dimensional grid of values, moving cell by cell in row-major order and testing
 * each cell's string form with the text matcher inherited from AbstractTextSearch. Subclasses
 * expose their data through Grid and pass in the starting cell.
 */
package com.ralravia.swing.find;

import com.ralravia.util.concurrent.CancellationCheck;

public abstract class AbstractGridSearch extends AbstractTextSearch {
	
	protected interface Grid {
		int getRowCount();
		int getColumnCount();
		Object getValue(int row, int column);
	}

	protected AbstractGridSearch() {
	}

	/**
	 * Returns the first matching cell at or after position in the search direction, or null if
	 * nothing matches or the token is cancelled. The start cell is tested first, and with wrap it
	 * is never tested twice.
	 */
	protected static CellPosition findInGrid(
			Grid grid,
			String searchText,
			CellPosition position,
			SearchOptions options,
			CancellationCheck token) {
		if (!options.isMatchCase())
			searchText = searchText.toLowerCase();
		if (options.isMatchWholeWordsOnly())
			searchText = searchText.trim();
		SearchOptions indexOptions = options.copy();
		// Inside one cell any match counts, so the cell text is always scanned forward from index
		// 0; the copy keeps the caller's options unchanged.
		indexOptions.setBackwards(false);

		int startRow = position.row;
		int startColumn = position.column;
		int row = startRow;
		int column = startColumn;
		while (!token.isCancelled()) {
			Object o = grid.getValue(row, column);
			if (o != null) {
				int index = findIndex(o.toString().toCharArray(), searchText, 0, indexOptions, token);
				if (index != -1)
					return new CellPosition(row, column);
			}

			if (options.isBackwards())
				--column;
			else
				++column;
			// Example: in a 3-column grid moving forward from column 2, the column becomes 0 and
			// the row goes up by one.
			if (column < 0) {
				column = grid.getColumnCount() - 1;
				--row;
			} else if (column >= grid.getColumnCount()) {
				column = 0;
				++row;
			}

			// With wrap the row loops around and the search stops on returning to the start cell;
			// without wrap it stops at the first or last row.
			if (options.isWrap()) {
				if (row < 0)
					row = grid.getRowCount() - 1;
				else if (row >= grid.getRowCount())
					row = 0;

				if (row == startRow && column == startColumn)
					break;
			} else if (row < 0 || row >= grid.getRowCount()) {
				break;
			}
		}
		return null;
	}

}
