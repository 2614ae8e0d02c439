package com.ralravia.swing.treetable;

import com.ralravia.swing.tree.AutoSelector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTreeTable;

/**
 * JTree/JXTreeTable selection bridge. Synchronizes the selection between the
 * JTree wrapped by the JXTreeTable and the selection models of the JXTreeTable.
 */
public class TreeTableSelectionBridge extends AutoSelector {

	private final JXTreeTable table;

	/**
	 * Construct the bridge for this table
	 *
	 * @param table
	 *        the tree table
	 */
	public TreeTableSelectionBridge(JXTreeTable table) {
		this.table = table;
	}

	@Override
	protected void installListeners(final AutoSelectListener listener) {
		/*
		 * Listen for model changes as well as selection changes.
		 */
		table.addPropertyChangeListener("treeTableModel", listener); //$NON-NLS-1$
		table.addTreeSelectionListener(listener);
	}

	@Override
	protected void removeListeners(AutoSelectListener listener) {
		table.removePropertyChangeListener("treeTableModel", listener); //$NON-NLS-1$
		table.removeTreeSelectionListener(listener);
	}

	@Override
	protected void setSelection(TreePath path) {
		/*
		 * Select the path in the tree renderer of the hierarchical column.
		 */
		((JTree) table.getCellRenderer(0, table.getHierarchicalColumn())).setSelectionPath(path);
		/*
		 * Row number might not correspond to path index.
		 */
		final int row = table.getRowForPath(path);
		/*
		 * install sync'd selection
		 */
		table.getSelectionModel().addSelectionInterval(row, row);
	}

	@Override
	protected TreeModel getTreeModel() {
		// The tree table model doubles as the tree model the auto selector watches.
		return table.getTreeTableModel();
	}

	@Override
	protected TreeSelectionModel getSelectionModel() {
		return table.getTreeSelectionModel();
	}

}
