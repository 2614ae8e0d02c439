package com.ralravia.swing.treetable;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.ralravia.swing.tree.CheckTreeController;
import com.ralravia.swing.tree.CheckTreeSelectionModel;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Check tree support for a JXTreeTable. Forwards clicks on the table to the
 * tree of the hierarchical column and installs a {@link CheckTreeTableCellRenderer}.
 */
public class CheckTreeTableSupport extends CheckTreeController {

	private final JXTreeTable table;

	/**
	 * Creates a CheckTreeTableSupport instance on the given table
	 * using a default selection model.
	 * @param table the tree table
	 */
	public CheckTreeTableSupport(JXTreeTable table) {
		// The tree is the renderer of the hierarchical column, so the controller works on the same
		// JTree that paints the check boxes.
		super((JTree) table.getCellRenderer(0, table.getHierarchicalColumn()));
		this.table = table;
		this.refresh();
	}

	/**
	 * Creates a CheckTreeTableSupport instance on the given table
	 * using the provided selection model.
	 * @param table the tree table
	 * @param selectionModel the provided selection model
	 */
	public CheckTreeTableSupport(JXTreeTable table, CheckTreeSelectionModel selectionModel) {
		super((JTree) table.getCellRenderer(0, table.getHierarchicalColumn()), selectionModel);
		this.table = table;
		this.refresh();
	}

	/**
	 * Hooks up the click and selection listener and installs the cell renderer.
	 */
	private void refresh() {
		final TreeClickListener listener = new TreeClickListener();
		// Listens on the table, not the tree: the renderer tree is not on screen and gets no mouse
		// events of its own.
		table.addMouseListener(listener);
		getSelectionModel().addTreeSelectionListener(listener);
		setRenderer(new CheckTreeTableCellRenderer(table, getSelectionModel()));
	}

	/**
	 * Mouse click handler that forwards table clicks to the tree.
	 */
	private class TreeClickListener extends MouseAdapter implements TreeSelectionListener {

		@Override
		public void mouseClicked(final MouseEvent mouseEvent) {
			final JTree tree = getTree();

			// Only plain clicks or clicks with button 1 alone are forwarded; any modifier key or
			// other button is ignored.
			if (!(mouseEvent.getModifiers() == 0 || mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK))
				return;

			/*
			 * Re-dispatch the click to the tree, translated relative to the
			 * hierarchical column.
			 */
			final int columnCount = table.getColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
				if (table.isHierarchical(columnIndex)) {
					final int currentHeight = tree.getRowHeight();
					// The tree row height is set to the table's for the dispatch so that the y
					// coordinate maps to the same row, then restored in finally.
					tree.setRowHeight(table.getRowHeight());
					try {
						// pretends you clicked here in the tree
						final MouseEvent clicked = new MouseEvent(tree, mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent
								.getModifiers(), mouseEvent.getX() - table.getCellRect(0, columnIndex, false).x,
								mouseEvent.getY(), mouseEvent.getClickCount(), mouseEvent.isPopupTrigger());
						tree.dispatchEvent(clicked);
						// A matching release follows the click so the tree sees a complete
						// press-release pair.
						final MouseEvent release = new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, clicked.getWhen(), clicked
								.getModifiers(), mouseEvent.getX() - table.getCellRect(0, columnIndex, false).x, mouseEvent.getY(),
								clicked.getClickCount(), clicked.isPopupTrigger());
						tree.dispatchEvent(release);
					}
					finally {
						tree.setRowHeight(currentHeight);
					}
					// Only the first hierarchical column receives the click.
					break;
				}
			}
		}

		// repaint the table so the check boxes are redrawn when the selection changes
		public void valueChanged(final TreeSelectionEvent evt) {
			table.repaint();
		}
	}

}
