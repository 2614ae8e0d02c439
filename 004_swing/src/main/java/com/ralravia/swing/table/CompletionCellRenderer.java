package com.ralravia.swing.table;

import com.ralravia.util.progress.ProgressState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

public class CompletionCellRenderer extends FixedDefaultTableCellRenderer
{
	private ProgressState progress;

	public CompletionCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The cell value must be a ProgressState or null, otherwise this cast throws.
		progress = (ProgressState)value;
		if( progress != null )
		{
			// We want a space so we have a nice margin
			setText(' ' + progress.toLocalisedString());
		}
		
		return this;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		/*
		 * Let the superclass paint the cell first
		 */
		super.paintComponent(g);
		

		if( progress != null )
		{
			/*
			 * Figure out how full the bar should be
			 */
			int innerWidth = getWidth() - 2;
			double ratio = (progress.getFraction());
			// Example: width 102 gives an inner width of 100, so a fraction of 0.37 fills 37
			// pixels.
			int filledWidth = (int)(ratio * innerWidth);
			/*
			 * Use the foreground colour at a quarter opacity for the bar
			 */
			g.setColor(new Color(0x40000000 | getForeground().getRGB() & 0xffffff, true));
			
			
			//Paint a completion bar covering between x=1 to x=filledWidth at y from 1 to the full component height. 
			g.fillRect(1, 1, filledWidth, getHeight() - 2);
		}
	}
}
