package com.ralravia.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer which simply delegates to the default renderer of the
 * table's {@link javax.swing.table.JTableHeader header}.
 * 
 */
public class DefaultTableCellHeaderRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Requires a table with a header, since a null table or header throws here.
		TableCellRenderer delegate = table.getTableHeader().getDefaultRenderer();
		return delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
