package com.ralravia.swing.table;

import com.ibm.icu.text.NumberFormat;
import com.ralravia.text.DateTimeFormatter;
import com.ralravia.text.DefaultFormatter;
import com.ralravia.text.FormatAdapter2;
import com.ralravia.text.Formatter;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * A table which formats cell values with formatters chosen by the class of
 * the column, and renders all cells with one shared renderer.
 */
public class FormattedTable extends JTable
{
	private Map<Class<?>, Formatter<?>> formatters;
	private TableCellRenderer cellRenderer;

	public FormattedTable()
	{
		formatters = new HashMap<Class<?>, Formatter<?>>(10);
		cellRenderer = new FormattedTableCellRenderer();
		
		// Lookup walks up the superclass chain, so subclasses such as Integer use the Number entry
		// and anything unmatched uses the Object entry.
		formatters.put(Number.class, new FormatAdapter2<Number>(NumberFormat.getInstance()));
		formatters.put(Date.class, new FormatAdapter2<Date>(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL)));
		formatters.put(DateTime.class, new DateTimeFormatter(DateTimeFormat.fullDateTime()));
		formatters.put(Object.class, new DefaultFormatter());
		
		setTransferHandler(new TableTextTransferHandler(false));
	}

	public FormattedTable(TableModel tm)
	{
		this();
		setModel(tm);
	}

	public String getDisplayText(int row, int column)
	{
		Object value = getValueAt(row, column);
		try
		{
			// A null value shows as an empty string; a value the formatter rejects falls back to
			// toString.
			return value == null ? "" : getFormatter(row, column).format(value);
		}
		catch(IllegalArgumentException e)
		{
			return value.toString();
		}
	}

	/**
	 * Gets the cell renderer set for all cells.
	 */
	@Override
	public TableCellRenderer getDefaultRenderer(Class<?> columnClass)
	{
		// Ignores the column class, so this one renderer draws every column.
		return cellRenderer;
	}

	/**
	 * Sets the cell renderer used for all cells
	 */
	public void setSharedRenderer(TableCellRenderer cellRenderer)
	{
		this.cellRenderer = cellRenderer;
	}

	/**
	 * Get the formatter for cells in a specific column of the table.
	 * 
	 * @param row
	 *            The row in which to locate the cell.
	 * @param column
	 *            The column in which to locate the cell.
	 */
	@SuppressWarnings("unchecked")
	public Formatter<Object> getFormatter(int row, int column)
	{
		Class<?> columnClass = getColumnClass(column);
		return getFormatter(columnClass);
	}

	/**
	 * Also enables or disables the default renderer of the table header.
	 */
	@Override
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		((Component)getTableHeader().getDefaultRenderer()).setEnabled(enable);
	}

	/**
	 * Get the formatter for a specific class of values.
	 */
	@SuppressWarnings("unchecked")
	public Formatter<Object> getFormatter(Class<?> clazz)
	{
		while( clazz != null )
		{
			// If we have a formatter for this, then use it.
			Formatter<?> formatter = formatters.get(clazz);
			if( formatter != null )
			{
				return (Formatter<Object>)formatter;
			}

			// Try the superclass...
			clazz = clazz.getSuperclass();
		}
		
		// Never found one?
		return null;
	}

	/**
	 * Set the formatter for cells of a specific class.
	 */
	public <T> void setFormatter(Class<T> clazz, Formatter<? super T> formatter)
	{
		if( formatter != null )
		{
			formatters.put(clazz, formatter);
		}
		else
		{
			// Passing null removes the mapping so lookup falls back to a superclass formatter.
			formatters.remove(clazz);
		}
	}
}
