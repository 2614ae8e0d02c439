package com.ralravia.swing.treetable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTreeTable;

/**
 * Remembers the expansion state of the paths of a tree table in the given
 * preferences and restores it when the table or its model is set up.
 * <p>
 * Each path is keyed by the string form of its nodes, so this only works for
 * models with reasonably stable nodes.
 * <p>
 * Use the install() method to hook up the auto-save.
 */
public class TreeExpansionPersister {

	private static final int EXPAND_UNSET = -1;
	private static final int EXPANDED = 1;
	private static final int COLLAPSED = 0;

	private final JXTreeTable table;
	private final Preferences preferences;
	private final ExpansionListener listener = new ExpansionListener();

	private TreeExpansionPersister(JXTreeTable table, Preferences preferences) {
		this.table = table;
		this.preferences = preferences;
	}

	private void addListeners() {
		// Restores before listening, so the restoring expansions are not saved back.
		restoreExpansion();
		table.addPropertyChangeListener("treeTableModel", listener); //$NON-NLS-1$
		table.addTreeExpansionListener(listener);
	}

	private void restoreExpansion() {
		final TreeModel model = table.getTreeTableModel();
		if (model == null || model.getRoot() == null)
			return;

		final TreePath rootPath = new TreePath(model.getRoot());
		restoreNode(model, rootPath);
	}

	private void restoreNode(TreeModel model, TreePath path) {
		final Object node = path.getLastPathComponent();
		// Leaves and empty parents carry no expansion state.
		if (model.isLeaf(node) || model.getChildCount(node) == 0)
			return;

		boolean expand;
		// The key is the string of every node on the path, so renamed nodes lose their state.
		final int state = preferences.getInt(ArrayUtils.toString(path.getPath()), EXPAND_UNSET);
		switch (state) {
			case EXPAND_UNSET:
				// Paths never saved keep the table's current state.
				expand = table.isExpanded(path);
				break;
			case COLLAPSED:
				table.collapsePath(path);
				expand = false;
				break;
			case EXPANDED:
				table.expandPath(path);
				expand = true;
				break;
			default:
				Logger.getLogger(getClass()).error("Unexpected value: " + state);
				// An unknown stored value is logged and dropped, then treated as unset.
				preferences.remove(ArrayUtils.toString(path.getPath()));
				expand = table.isExpanded(path);
				break;
		}

		// Children of collapsed nodes are not visited, since they are not shown.
		if (!expand)
			return;

		for (int index = 0, childCount = model.getChildCount(node); index < childCount; ++index)
			restoreNode(model, path.pathByAddingChild(model.getChild(node, index)));
	}

	private void savePath(TreePath path, int expansionState) {
		preferences.putInt(ArrayUtils.toString(path.getPath()), expansionState);
	}

	/**
	 * Hooks up automatic expansion persistence for the given JXTreeTable.
	 *
	 * @param table
	 *        the tree table
	 * @param preferences
	 *        where the expansion states are stored
	 */
	public static void install(JXTreeTable table, Preferences preferences) {
		new TreeExpansionPersister(table, preferences).addListeners();
	}

	private class ExpansionListener implements PropertyChangeListener, TreeExpansionListener {

		public void propertyChange(PropertyChangeEvent evt) {
			// Listening pauses while restoring a new model, so the restore does not overwrite the
			// stored states.
			table.removeTreeExpansionListener(this);
			restoreExpansion();
			table.addTreeExpansionListener(this);
		}

		public void treeExpanded(TreeExpansionEvent event) {
			savePath(event.getPath(), EXPANDED);
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			savePath(event.getPath(), COLLAPSED);
		}

	}

}
