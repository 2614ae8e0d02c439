package com.ralravia.swing.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The checked paths of a check box tree. Checking a node checks its whole subtree; only the topmost
 * checked paths are stored, and a parent whose children are all checked is stored instead of them.
 */
public class CheckTreeSelectionModel extends DefaultTreeSelectionModel {

	private final TreeModel model;

	public CheckTreeSelectionModel(TreeModel model) {
		this.model = model;
		// Paths need not be contiguous: any set of subtrees can be checked.
		setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
	}

	/**
	 * @param path the path to test
	 * @param dig whether a checked ancestor counts
	 * @return whether the path is checked, itself or (with dig) through an ancestor
	 */
	public boolean isPathSelected(TreePath path, boolean dig) {
		if (!dig)
			return super.isPathSelected(path);
		// Walks up to the root and stops at the first stored path, the path itself included.
		while (path != null && !super.isPathSelected(path))
			path = path.getParentPath();
		return path != null;
	}

	/**
	 * @return whether the path is not checked but some of its descendants are
	 */
	public boolean isPartiallySelected(TreePath path) {
		if (isPathSelected(path, true))
			return false;
		TreePath[] selectionPaths = getSelectionPaths();
		// getSelectionPaths gives null, not an empty array, when nothing is checked.
		if (selectionPaths == null)
			return false;
		for (TreePath selectionPath : selectionPaths) {
			// isDescendant is also true for the path itself, but that case has already returned
			// false above.
			if (path.isDescendant(selectionPath))
				return true;
		}
		return false;
	}

	@Override
	public void setSelectionPaths(TreePath[] paths) {
		// Goes through addSelectionPaths so the stored set stays reduced.
		clearSelection();
		if (paths != null)
			addSelectionPaths(paths);
	}

	@Override
	public void addSelectionPaths(TreePath[] paths) {
		// drop the checked descendants of the new paths
		for (TreePath path : paths) {
			// Read again for each new path, since the pass before may have removed some.
			TreePath[] selectionPaths = getSelectionPaths();
			if (selectionPaths == null)
				break;
			List<TreePath> toBeRemoved = new ArrayList<TreePath>();
			for (TreePath selectionPath : selectionPaths) {
				// This includes a stored path equal to the new one; it is added back below.
				if (path.isDescendant(selectionPath))
					toBeRemoved.add(selectionPath);
			}
			super.removeSelectionPaths(toBeRemoved.toArray(new TreePath[0]));
		}

		// a path whose siblings are all checked is replaced by its parent
		for (TreePath path : paths) {
			// temp ends as the highest path on the way up whose siblings are all checked, and
			// stays null if the path's own siblings are not. E.g. if P has children A and B and A
			// is stored, adding B adds P instead, which drops A.
			TreePath temp = null;
			while (areSiblingsSelected(path)) {
				temp = path;
				if (path.getParentPath() == null)
					break;
				path = path.getParentPath();
			}
			if (temp != null) {
				// Added through the public call, so the parent's checked children are dropped and
				// the climb may go on.
				if (temp.getParentPath() != null)
					addSelectionPath(temp.getParentPath());
				else {
					// Each stored path has no stored ancestor, so this override removes each one
					// directly and only the root is left.
					if (!isSelectionEmpty())
						removeSelectionPaths(getSelectionPaths());
					super.addSelectionPaths(new TreePath[] { temp });
				}
			}
			else
				super.addSelectionPaths(new TreePath[] { path });
		}
	}

	@Override
	public void removeSelectionPaths(TreePath[] paths) {
		for (TreePath path : paths) {
			// A root path has no parent to split, so it is removed directly; deeper paths may be
			// checked through an ancestor.
			if (path.getPathCount() == 1)
				super.removeSelectionPaths(new TreePath[] { path });
			else
				toggleRemoveSelection(path);
		}
	}

	private boolean areSiblingsSelected(TreePath path) {
		TreePath parent = path.getParentPath();
		// True for the root, and for an only child. Only stored paths count, and nodes are
		// compared by identity.
		if (parent == null)
			return true;
		Object node = path.getLastPathComponent();
		Object parentNode = parent.getLastPathComponent();
		int childCount = model.getChildCount(parentNode);
		for (int i = 0; i < childCount; i++) {
			Object childNode = model.getChild(parentNode, i);
			if (childNode == node)
				continue;
			if (!isPathSelected(parent.pathByAddingChild(childNode)))
				return false;
		}
		return true;
	}

	/**
	 * Unchecks a path whose ancestor is checked: the ancestor is unchecked and the siblings on the way
	 * down are checked instead.
	 */
	private void toggleRemoveSelection(TreePath path) {
		// Collects the path's ancestors from its parent up to the stored one, nearest first.
		List<TreePath> ancestors = new ArrayList<TreePath>();
		TreePath parent = path.getParentPath();
		while (parent != null && !isPathSelected(parent)) {
			ancestors.add(parent);
			parent = parent.getParentPath();
		}
		// With no stored ancestor, the path itself is stored or unchecked and is simply removed.
		if (parent != null)
			ancestors.add(parent);
		else {
			super.removeSelectionPaths(new TreePath[] { path });
			return;
		}

		// From the stored ancestor down, each level is unchecked and every child but the one
		// leading to the path is checked. E.g. with R/A stored, removing R/A/B/C checks A's other
		// children and B's other children, which leaves C unchecked.
		for (int i = ancestors.size() - 1; i >= 0; i--) {
			TreePath ancestor = ancestors.get(i);
			super.removeSelectionPaths(new TreePath[] { ancestor });
			Object node = i == 0 ? path.getLastPathComponent() : ancestors.get(i - 1).getLastPathComponent();
			Object ancestorNode = ancestor.getLastPathComponent();
			int childCount = model.getChildCount(ancestorNode);
			for (int j = 0; j < childCount; j++) {
				Object childNode = model.getChild(ancestorNode, j);
				if (childNode == node)
					continue;
				super.addSelectionPaths(new TreePath[] { ancestor.pathByAddingChild(childNode) });
			}
		}
	}
}
