package com.ralravia.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * An alternate renderer which just shows a checkbox in the centre of its cell.
 * Note that this does <b>not</b> provide any control over the actual cell; if you want to make the
 * check box interactive, you'll need to provide your own cell editor with mouse click handling.
 *
 */
public class CheckBoxRenderer extends FormattedTableCellRenderer
{
	private final JCheckBox checkBox;

	public CheckBoxRenderer()
	{
		checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setOpaque(false);
		// The superclass constructor already ran updateUI before the check box existed; this call
		// styles the check box.
		updateUI();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Ensure we're up to date!
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Important: must set it to the empty string!
		// If we leave it set to the default value then the text will be painted and pushes the check box over
		setText("");
		// Only Boolean.TRUE checks the box; null and any other value leave it unchecked.
		checkBox.setSelected(Boolean.TRUE.equals(value));

		// Yes, you can do this kind of thing...
		removeAll();
		setLayout(null);
		add(checkBox);

		return this;
	}

	@Override
	public void doLayout()
	{
		Rectangle checkBoxBounds = getCheckBoxBounds();
		checkBox.setBounds(checkBoxBounds.x, checkBoxBounds.y, checkBoxBounds.width, checkBoxBounds.height);
	}

	@Override
	public Dimension getPreferredSize()
	{
		if( isPreferredSizeSet() )
		{
			return super.getPreferredSize();
		}
		else
		{
			return checkBox.getPreferredSize();
		}
	}

	@Override
	protected void paintChildren(Graphics g)
	{
		// The renderer is stamped, not laid out by a parent, so the check box is repositioned
		// against the current size before painting.
		doLayout();
		super.paintChildren(g);
	}

	/**
	 * Calculate the check box's position based on the current container size, with
	 * the check box always aligned to the centre horizontally and vertically.
	 *
	 * @return the position of the check box, relative to the container's top-left corner
	 */
	private Rectangle getCheckBoxBounds()
	{
		Dimension checkBoxSize = checkBox.getPreferredSize();
		int containerWidth = getWidth();
		int containerHeight = getHeight();

		int checkBoxX = (containerWidth - checkBoxSize.width) / 2;
		int checkBoxY = (containerHeight - checkBoxSize.height) / 2;

		// Example: a 60x20 cell with an 18x18 box gives bounds (21, 1, 18, 18).
		return new Rectangle(checkBoxX, checkBoxY, checkBoxSize.width, checkBoxSize.height);
	}
	
	/**
	 * Updates the UIs of the renderer and the embedded checkbox.
	 * <p>
	 * This is also called from the superclass constructor, before the
	 * checkbox is created, so guard against that.
	 */
	@Override
	public void updateUI()
	{
		super.updateUI();

		if( checkBox != null )
		{
			checkBox.updateUI();
		}
	}
}
