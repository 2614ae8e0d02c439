package com.ralravia.swing.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * tree table model to work with MutableTreeTableNodes
 */
public class NodeTreeTableModel extends EventingTreeTableModel {

	private TreeTableNode root;
	private int columnCount;
	private List<?> columnNames;

	public NodeTreeTableModel() {
		super();
	}

	public NodeTreeTableModel(TreeTableNode node, List<?> columnNames) {
		this.setRootNode(node);
		this.setColumns(columnNames);
	}

	public List<?> getColumnNames() {
		return new ArrayList<Object>(columnNames);
	}

	public void setColumns(List<?> columnNames) {
		// Throws NullPointerException on null; fires a new-root event because the column set
		// changed.
		this.columnCount = columnNames.size();
		this.columnNames = new ArrayList<Object>(columnNames);
		modelSupport.fireNewRoot();
	}

	public int getHierarchicalColumn() {
		return 0;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	public String getColumnName(int column) {
		return this.columnNames.get(column).toString();
	}

	public Class<?> getColumnClass(int column) {
		return Object.class;
	}

	public TreeTableNode getRootNode() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	public int getIndexOfChild(Object parent, Object child) {
		return (child instanceof TreeNode)
				? ((TreeNode) parent).getIndex((TreeNode) child)
				: -1;
	}

	public Object getValueAt(Object node, int column) {
		// Out-of-range columns give null instead of reaching the node.
		if (column < 0 || column >= columnCount) {
			return null;
		}
		return ((TreeTableNode) node).getValueAt(column);
	}

	public TreePath getPathTo(TreeNode node) {
		// Recurses up to the node with no parent; for root R and child C the path is [R, C].
		TreeNode n = node.getParent();
		return (n == null)
				? new TreePath(node)
				: getPathTo(n).pathByAddingChild(node);
	}

	/**
	 * set the root node
	 *
	 * @param node
	 *        the node
	 */
	public void setRootNode(TreeTableNode node) {
		this.root = node;
		modelSupport.fireNewRoot();
	}

	/**
	 * insert the node at the given index of the parent.
	 *
	 * @param node
	 *        the node to insert
	 * @param parent
	 *        the parent of node
	 * @param index
	 *        the index
	 */
	public void insertNode(
			MutableTreeTableNode node,
			MutableTreeTableNode parent,
			int index) {
		parent.insert(node, index);
		modelSupport.fireChildAdded(getPathTo(parent), index, node);
	}

	/**
	 * Insert nodes at the end of parent.
	 *
	 * @param nodes
	 *        the nodes to insert.
	 * @param parent
	 *        the parent of the nodes
	 */
	public void insertNodes(List<? extends MutableTreeTableNode> nodes, MutableTreeTableNode parent) {
		final MutableTreeTableNode[] added = nodes.toArray(new MutableTreeTableNode[nodes.size()]);
		final int[] indices = new int[added.length];
		// Appends after the existing children: with 3 children and 2 nodes the indices are 3 and
		// 4, fired together as one event.
		int childCount = parent.getChildCount();
		for (int index = 0; index < added.length; ++index) {
			indices[index] = childCount;
			parent.insert(added[index], childCount);
			++childCount;
		}
		fireChildrenInserted(getPathTo(parent), indices, added);
	}

	/**
	 * Remove the given node. <code>node.getParent()</code> must be non-null.
	 *
	 * @param node
	 *        the node to remove.
	 */
	public void removeNode(MutableTreeTableNode node) {
		final MutableTreeTableNode parent = (MutableTreeTableNode) node.getParent();
		if (parent == null)
			throw new IllegalArgumentException("node does not have a parent: " + node);

		// The index is read before removal, since the removed-event needs the old position.
		final int index = parent.getIndex(node);
		node.removeFromParent();
		modelSupport.fireChildRemoved(getPathTo(parent), index, node);
	}

	/**
	 * Sets the value for the node.
	 *
	 * @param node
	 *        the node
	 * @param value
	 *        the new user object
	 */
	public void setNodeValue(MutableTreeTableNode node, Object value) {
		valueForPathChanged(getPathTo(node), value);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		((TreeTableNode) path.getLastPathComponent()).setUserObject(newValue);
		modelSupport.firePathChanged(path);
	}

	@Override
	public Object getRoot() {
		return getRootNode();
	}

}
