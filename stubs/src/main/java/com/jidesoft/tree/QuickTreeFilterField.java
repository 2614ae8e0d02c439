/*
 * Stand-in for com.jidesoft.tree.QuickTreeFilterField (commercial JIDE library, not served by any
 * registry): a text field that filters a tree model as the user types. Plain Swing.
 */
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.jidesoft.list.AbstractQuickFilterField;

/**
 * The display tree model holds the same nodes as the tree model, less the leaves whose text does
 * not contain the typed text (ignoring case). A parent stays while it has a shown child, or while
 * its own text matches; a parent left with no shown child is hidden only when hideEmptyParentNode
 * is set. With no text every node is shown.
 */
public class QuickTreeFilterField extends AbstractQuickFilterField {

	private final DisplayTreeModel displayTreeModel = new DisplayTreeModel();
	private final TreeModelListener baseListener = new TreeModelListener() {
		public void treeNodesChanged(TreeModelEvent e) {
			displayTreeModel.refilter();
		}

		public void treeNodesInserted(TreeModelEvent e) {
			displayTreeModel.refilter();
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			displayTreeModel.refilter();
		}

		public void treeStructureChanged(TreeModelEvent e) {
			displayTreeModel.refilter();
		}
	};
	private TreeModel treeModel;
	private boolean hideEmptyParentNode;

	@Override
	protected void refilter() {
		displayTreeModel.refilter();
	}

	public void setTreeModel(TreeModel treeModel) {
		if (this.treeModel != null) {
			this.treeModel.removeTreeModelListener(baseListener);
		}
		this.treeModel = treeModel;
		if (treeModel != null) {
			treeModel.addTreeModelListener(baseListener);
		}
		displayTreeModel.refilter();
	}

	public boolean isHideEmptyParentNode() {
		return hideEmptyParentNode;
	}

	public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
		this.hideEmptyParentNode = hideEmptyParentNode;
		displayTreeModel.refilter();
	}

	public TreeModel getDisplayTreeModel() {
		return displayTreeModel;
	}

	@Override
	public int getBaseline(int width, int height) {
		return getTextField().getBaseline(width, height);
	}

	/** The shown nodes, as lists of shown children per parent. */
	private class DisplayTreeModel implements TreeModel {
		private final EventListenerList listeners = new EventListenerList();
		private Map<Object, List<Object>> children = new IdentityHashMap<Object, List<Object>>();

		void refilter() {
			Map<Object, List<Object>> shown = new IdentityHashMap<Object, List<Object>>();
			if (treeModel != null && treeModel.getRoot() != null) {
				collect(treeModel.getRoot(), shown);
			}
			children = shown;
			Object root = getRoot();
			if (root != null) {
				TreeModelEvent event = new TreeModelEvent(this, new TreePath(root));
				for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
					listener.treeStructureChanged(event);
				}
			}
		}

		/** Fills the shown children of the node and tells whether the node is shown. */
		private boolean collect(Object node, Map<Object, List<Object>> shown) {
			boolean matches = matches(node);
			if (treeModel.isLeaf(node)) {
				return matches;
			}
			List<Object> kept = new ArrayList<Object>();
			for (int i = 0; i < treeModel.getChildCount(node); i++) {
				Object child = treeModel.getChild(node, i);
				if (collect(child, shown)) {
					kept.add(child);
				}
			}
			shown.put(node, kept);
			return !kept.isEmpty() || matches || !hideEmptyParentNode;
		}

		public Object getRoot() {
			return treeModel == null ? null : treeModel.getRoot();
		}

		public Object getChild(Object parent, int index) {
			return shownChildren(parent).get(index);
		}

		public int getChildCount(Object parent) {
			return shownChildren(parent).size();
		}

		public boolean isLeaf(Object node) {
			return treeModel.isLeaf(node);
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
			treeModel.valueForPathChanged(path, newValue);
		}

		public int getIndexOfChild(Object parent, Object child) {
			return shownChildren(parent).indexOf(child);
		}

		private List<Object> shownChildren(Object parent) {
			List<Object> list = children.get(parent);
			return list == null ? new ArrayList<Object>() : list;
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(TreeModelListener.class, l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(TreeModelListener.class, l);
		}
	}
}
