package com.ralravia.swing.table;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Provides a "blank" cell renderer override for {@link JTableHeader}
 * so that we can get a default header cell render that retains a
 * consistent theming and GUI pattern.
 *
 */
public class BlankHeaderRenderer extends DefaultTableCellHeaderRenderer
{
	/**
	 * Passing a single space keeps the header's usual height and look while showing no text.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Render a single space instead of the actual value.
		return super.getTableCellRendererComponent(table, " ", isSelected, hasFocus, row, column);
	}
}
