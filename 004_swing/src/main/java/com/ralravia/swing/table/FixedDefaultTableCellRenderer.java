package com.ralravia.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * An alternative to {@link DefaultTableCellRenderer} which takes its
 * foreground and background colours and its enabled state from the table
 * each time it renders a cell.
 */
public class FixedDefaultTableCellRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Colours and enabled state are reset from the table before each cell, so settings from
		// one cell do not carry over to the next.
		setForeground(table.getForeground());
		setBackground(table.getBackground());
		setEnabled(table.isEnabled());
		
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
