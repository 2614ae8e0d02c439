package com.ralravia.swing.table;

import com.ralravia.text.Formatter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A subclass of {@link javax.swing.table.DefaultTableCellRenderer} which makes two small changes to how values get displayed:
 * <ol>
 * <li>It uses the table's {@link FormattedTable} formatter assigned for that column instead of just calling toString</li>
 * <li>If the value is numeric, it is trailing aligned; otherwise, it is leading aligned</li>
 * </ol>
 */
public class FormattedTableCellRenderer extends FixedDefaultTableCellRenderer
{
	public FormattedTableCellRenderer()
	{
		/*
		 * Stop the label from interpreting text as HTML markup.
		 */
		putClientProperty("html.disable", Boolean.TRUE);
	}
	
	/**
	 * Renders the value formatted by the table's formatter for the cell rather than the raw value.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Get any custom formatter for this cell:
		FormattedTable formattedTable = (FormattedTable)table;
		Formatter<Object> formatter = formattedTable.getFormatter(row, column);
		String output = formatter.format(value);
		
		// Let the superclass do the "leg work":
		super.getTableCellRendererComponent(table, output, isSelected, hasFocus, row, column);
		
		// Set the alignment based on the value being an instance of Number:
		int alignment = value instanceof Number ? SwingConstants.TRAILING : SwingConstants.LEADING;
		setHorizontalAlignment(alignment);
		
		/*
		 * If the value carries an icon, show it in the icon property.
		 */
		if( value instanceof IconValue)
		{
			setIcon(((IconValue)value).getIcon());
		}
		else
		{
			setIcon(null);
			
			/*
			 * Add a little bit of padding before non-numeric text.
			 */
			if( !(value instanceof Number ) )
			{
				String underlineText = getText();
				// The two-space prefix is applied after the superclass has set the formatted text.
				setText("  " + underlineText);
			}
		}
		
		/*
		 * Highlight the anchor row with the look-and-feel's focused background (unless the cell is
		 * selected) and focused border, where these are defined.
		 */
		int focusedRow = table.getSelectionModel().getAnchorSelectionIndex();
		if( focusedRow == row )
		{
			if( !isSelected )
			{
				Color bg = UIManager.getColor("TableCell.focused.background");
				if( bg != null )
					setBackground(bg);
			}
			Border bd = UIManager.getBorder("TableCell.focused.border");
			if( bd != null )
				setBorder(bd);
		}

		return this;
	}
}
