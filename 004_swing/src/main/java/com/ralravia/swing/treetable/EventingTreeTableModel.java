/*
 * Turns node arrays into tree paths and passes change notifications to the inherited model
 * support.
 */
package com.ralravia.swing.treetable;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Tree table model base that tells its listeners of changes through the model support.
 */
public abstract class EventingTreeTableModel extends AbstractTreeTableModel {

	/**
	 * The path runs from the root to the parent whose children changed, and indices and children
	 * are parallel arrays. A null or empty path makes TreePath throw IllegalArgumentException.
	 */
	protected void fireNodesChanged(Object[] path, int[] indices, Object[] children) {
		modelSupport.fireChildrenChanged(new TreePath(path), indices, children);
	}

	protected void fireNodesInserted(Object[] path, int[] indices, Object[] children) {
		modelSupport.fireChildrenAdded(new TreePath(path), indices, children);
	}

	protected void fireNodesRemoved(Object[] path, int[] indices, Object[] children) {
		modelSupport.fireChildrenRemoved(new TreePath(path), indices, children);
	}

	protected void fireStructureChanged(Object[] path) {
		modelSupport.fireTreeStructureChanged(new TreePath(path));
	}

	/**
	 * Takes a ready TreePath and typed nodes, so no array is wrapped here.
	 */
	protected void fireChildrenInserted(TreePath path, int[] indices, MutableTreeTableNode[] children) {
		modelSupport.fireChildrenAdded(path, indices, children);
	}
}
