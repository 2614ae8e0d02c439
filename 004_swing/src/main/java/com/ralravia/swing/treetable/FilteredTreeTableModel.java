/*
 * Combines two models into one tree table model. The tree structure (root, children, child
 * indices, leaves) comes from a plain tree model, while the column count, names, classes,
 * editability and cell values come from a tree table model. Nodes of the first model are passed
 * unchanged to the second. Changes reported by the tree model are fired again to this model's own
 * listeners, so a table showing it follows the tree model.
 */
package com.ralravia.swing.treetable;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree table model that takes its structure from a (filtered) tree model and
 * its column values from a tree table model.
 */
class FilteredTreeTableModel extends EventingTreeTableModel {

	private final TreeModel treeModel;
	private final TreeTableModel tableModel;

	/**
	 * The node objects handed out come from treeModel, so tableModel must be able to answer
	 * getValueAt for those same objects.
	 */
	FilteredTreeTableModel(TreeModel treeModel, TreeTableModel tableModel) {
		this.treeModel = treeModel;
		this.tableModel = tableModel;

		/*
		 * Mirror the changes of the tree model.
		 */
		treeModel.addTreeModelListener(new ModelChangeListener());
	}

	/**
	 * Forwards the events of the tree model to our listeners.
	 */
	private class ModelChangeListener implements TreeModelListener {
		public void treeNodesChanged(TreeModelEvent evt) {
			// An event without child indices describes a change to the root itself, and such an
			// event is dropped here instead of being forwarded.
			if (evt.getChildIndices() == null || evt.getChildIndices().length == 0)
				return;
			fireNodesChanged(evt.getPath(), evt.getChildIndices(), evt.getChildren());
		}

		public void treeNodesInserted(TreeModelEvent evt) {
			// An insertion that names no children has nothing to show, so no event is fired.
			if (evt.getChildIndices().length == 0)
				return;
			fireNodesInserted(evt.getPath(), evt.getChildIndices(), evt.getChildren());
		}

		public void treeNodesRemoved(TreeModelEvent evt) {
			if (evt.getChildIndices().length == 0)
				return;
			fireNodesRemoved(evt.getPath(), evt.getChildIndices(), evt.getChildren());
		}

		/**
		 * Structure changes are forwarded with only the path, because listeners rebuild everything
		 * below that path.
		 */
		public void treeStructureChanged(TreeModelEvent evt) {
			fireStructureChanged(evt.getPath());
		}
	}

	public Object getRoot() {
		return treeModel.getRoot();
	}

	public Object getChild(Object parent, int index) {
		return treeModel.getChild(parent, index);
	}

	public int getChildCount(Object parent) {
		return treeModel.getChildCount(parent);
	}

	public boolean isLeaf(Object node) {
		return treeModel.isLeaf(node);
	}

	/**
	 * Edits made through the tree go to the tree model, not to tableModel.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
		treeModel.valueForPathChanged(path, newValue);
	}

	public int getIndexOfChild(Object parent, Object child) {
		return treeModel.getIndexOfChild(parent, child);
	}

	// Here begins the table model

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public int getHierarchicalColumn() {
		return tableModel.getHierarchicalColumn();
	}

	/**
	 * The node passed in comes from treeModel. It reaches tableModel as the same object, with the
	 * same column index.
	 */
	public Object getValueAt(Object node, int column) {
		return tableModel.getValueAt(node, column);
	}

	public boolean isCellEditable(Object node, int column) {
		return tableModel.isCellEditable(node, column);
	}

	public void setValueAt(Object value, Object node, int column) {
		tableModel.setValueAt(value, node, column);
	}

}
