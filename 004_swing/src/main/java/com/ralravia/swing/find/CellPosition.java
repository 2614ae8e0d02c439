package com.ralravia.swing.find;

/**
 * A cell of a grid, by row and column.
 */
public class CellPosition {
	/**
	 * Any int is kept as given; no range check is made.
	 */
	public final int row;
	public final int column;

	public CellPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
