package com.ralravia.swing.table;

/**
 * Defines a listener interface for use in conjunction with {@link AsyncRowTableModel}.
 *
 */
public interface RowLoadListener
{
	/**
	 * Invoked when more rows have been loaded in a {@link AsyncRowTableModel model}.
	 *
	 * @param currentRowCount the total number of loaded rows
	 */
	void onRowsLoaded(int currentRowCount);
	
	/**
	 * Invoked when the model has finished loading all rows.
	 *
	 * @param currentRowCount the total number of loaded rows
	 */
	void onLoadComplete(int currentRowCount);
}
