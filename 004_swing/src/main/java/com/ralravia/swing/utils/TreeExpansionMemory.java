package com.ralravia.swing.utils;

import java.io.Closeable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 Utility class for tracking user changes to tree expansion state over
 time, so that relevant items will be expanded by default before
 the user changes anything.
 *
 <p>
 This class is <i>thread-bound</i>, meaning all operations on it take
 place on the AWT event-dispatch thread.  (This is because it installs
 listeners on a tree component that is itself tied to the AWT thread.)
 This also impacts the lifecycle of the class; once {@link #close closed},
 it cannot be re-opened.
 
 */
public class TreeExpansionMemory<T> implements Closeable {
	
	/**
	 Create a new memory object for the given tree and track expansion
	 of nodes matching the given class type, using the desired comparison
	 method.
	 *
	 * @param tree	the tree object whose expansion is tracked
	 * @param expandByDefault	whether matching nodes start out expanded
	 * @param cls	the node class to track
	 * @param comparator  the comparator for ordering tracked nodes in
	 			the expansion memory.
	 * @return	a new memory object managing the given tree
	 */
	public static <T> TreeExpansionMemory<T> create(
			JTree tree,
			boolean expandByDefault,
			Class<T> cls,
			Comparator<T> comparator)
	{
		return new TreeExpansionMemory<>(tree, expandByDefault, cls, comparator);
	}
	
	// instance variables .....................................................
	
	private final JTree tree;
	private final boolean expandByDefault;
	private final Class<T> type;
	
	/**
	 * Keyed by the comparator, not by equals/hashCode, so nodes the comparator ranks equal share
	 * one remembered state.
	 */
	private final Map<T, Boolean> expandedStates;
	
	private final TreeExpansionListener expansionListener;
	private final TreeModelListener modelListener;
	
	// constructors ...........................................................
	
	private TreeExpansionMemory(
			JTree tree,
			boolean expandByDefault,
			Class<T> type,
			Comparator<T> comparator)
	{
		this.tree = tree;
		this.expandByDefault = expandByDefault;
		this.type = type;
		
		// A TreeMap with a null comparator falls back to natural ordering, which needs T to be
		// Comparable.
		this.expandedStates = new TreeMap<>(comparator);
		
		expansionListener = new ExpansionListener();
		tree.addTreeExpansionListener(expansionListener);
		modelListener = new ModelListener();
		tree.getModel().addTreeModelListener(modelListener);
		
		// The model's existing nodes get the default or remembered state at once; later insertions
		// are handled by the model listener.
		applyExpansion(new TreePath(tree.getModel().getRoot()));
	}
	
	// Closeable methods ......................................................
	
	/**
	 Stop tracking expansion state.  Listeners will be removed
	 from the JTree, but no actions will be taken on the existing
	 tree state.
	 */
	@Override
	public void close() {
		tree.removeTreeExpansionListener(expansionListener);
		tree.getModel().removeTreeModelListener(modelListener);
	}
	
	// private instance methods ...............................................
	
	private void applyExpansion(TreePath path) {
		// Depth-first pass that gives each tracked node its remembered state, or the default when
		// it has none yet.
		Object node = path.getLastPathComponent();
		// Untracked nodes stop the walk, so tracked nodes beneath an untracked one are not reached
		// from here.
		if (type.isInstance(node)) {
			T expandKey = type.cast(path.getLastPathComponent());
			Boolean storedState = expandedStates.get(expandKey);
			if (storedState == null) {
				storedState = expandByDefault;
			}
			
			// Children go before the parent, so expanding the parent last does not undo a
			// collapsed child's state.
			int childCount = tree.getModel().getChildCount(path.getLastPathComponent());
			for (int i=0; i < childCount; ++i)
				applyExpansion(path.pathByAddingChild(
						tree.getModel().getChild(node, i)));
			
			// Expanding or collapsing here fires the expansion listener, which writes the same
			// state back into the map.
			if (storedState)
				tree.expandPath(path);
			else if (tree.isExpanded(path))
				tree.collapsePath(path);
		}
	}
	
	// inner classes ..........................................................
	
	private class ExpansionListener implements TreeExpansionListener {

		@Override
		public void treeExpanded(TreeExpansionEvent event) {
			Object node = event.getPath().getLastPathComponent();
			if (type.isInstance(node))
				expandedStates.put(type.cast(node), true);
		}

		@Override
		public void treeCollapsed(TreeExpansionEvent event) {
			Object node = event.getPath().getLastPathComponent();
			if (type.isInstance(node))
				expandedStates.put(type.cast(node), false);
		}
	}
	
	private class ModelListener implements TreeModelListener {

		private void reapplyExpansion(TreePath path) {
			applyExpansion(path);
			
			// With a hidden root, reapplying a collapsed state to the root would hide every
			// row, so it is expanded again.
			if (!tree.isRootVisible() &&
					(path.getLastPathComponent() ==
							tree.getModel().getRoot()))
				tree.expandPath(new TreePath(tree.getModel().getRoot()));
		}

		@Override
		public void treeNodesChanged(TreeModelEvent event) {
			// don't need to update anything here
		}

		@Override
		public void treeNodesInserted(TreeModelEvent event) {
			// Deferred to a later EDT turn so the tree's own handling of the insertion runs before
			// expansion is applied.
			SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
				reapplyExpansion(event.getTreePath());
			}});
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent event) {
			// don't need to update anything here
		}

		@Override
		public void treeStructureChanged(TreeModelEvent event) {
			// Deferred for the same reason as insertions; the whole changed subtree is walked
			// again.
			SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
				reapplyExpansion(event.getTreePath());
			}});
		}
	}
}
