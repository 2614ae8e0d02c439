package com.ralravia.swing.treetable;

import com.ralravia.swing.tree.CheckTreeCellRenderer;
import com.ralravia.swing.tree.CheckTreeSelectionModel;

import java.awt.Rectangle;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Check tree cell renderer for the hierarchical column of a JXTreeTable.
 * The content bounds always extend to the width of the hierarchical column.
 */
public class CheckTreeTableCellRenderer extends CheckTreeCellRenderer {

	private final JXTreeTable table;

	/**
	 * Set up a cell renderer using the supplied model to control the selection state of nodes.
	 *
	 * @param table
	 *        the JXTreeTable that will use this cell renderer
	 * @param model
	 *        the selection model
	 */
	public CheckTreeTableCellRenderer(JXTreeTable table, CheckTreeSelectionModel model) {
		super(model);
		this.table = table;
	}

	@Override
	protected Rectangle contentBounds(Rectangle bounds) {
		final Rectangle rect = bounds.getBounds();
		// Width runs from the content's x offset to the right edge of the hierarchical column, so
		// the check area covers the full column whatever the tree's own width.
		rect.width = table.getColumn(table.getHierarchicalColumn()).getWidth() - rect.x;
		return rect;
	}

}
