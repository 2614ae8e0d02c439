package com.ralravia.swing.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Keeps a node selected: whenever the selection becomes empty or the model changes with nothing
 * selected, the first node (the root's first child, else the root) is selected.
 */
public abstract class AutoSelector {

	private AutoSelectListener listener;

	/**
	 * Starts watching, and selects the first node if nothing is selected.
	 */
	public void install() {
		// Repeated installs add the listeners only once. Uninstall clears the listener so a later
		// install can add them again.
		if (listener == null) {
			listener = new AutoSelectListener();
			installListeners(listener);
		}
		// Runs on every call, even when already installed.
		autoSelect();
	}

	public void uninstall() {
		if (listener != null) {
			removeListeners(listener);
			listener = null;
		}
	}

	protected abstract void installListeners(AutoSelectListener listener);

	protected abstract void removeListeners(AutoSelectListener listener);

	protected abstract void setSelection(TreePath path);

	protected abstract TreeModel getTreeModel();

	protected abstract TreeSelectionModel getSelectionModel();

	/**
	 * Selects the first node if the selection is empty.
	 */
	protected void autoSelect() {
		// A non-empty selection is left alone, whatever it holds.
		if (!getSelectionModel().isSelectionEmpty())
			return;
		TreeModel model = getTreeModel();
		// No model or no root: nothing is selected.
		Object root = model == null ? null : model.getRoot();
		if (root == null)
			return;
		TreePath path = new TreePath(root);
		// The root's first child is preferred; a childless root is selected itself.
		if (model.getChildCount(root) > 0)
			path = path.pathByAddingChild(model.getChild(root, 0));
		setSelection(path);
	}

	/**
	 * Listens for model and selection changes.
	 */
	public class AutoSelectListener implements PropertyChangeListener, TreeSelectionListener {

		/**
		 * True only while this listener runs autoSelect.
		 */
		private boolean selecting;

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			run();
		}

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			run();
		}

		private void run() {
			// selecting fires selection events of its own
			if (selecting)
				return;
			selecting = true;
			try {
				autoSelect();
			}
			finally {
				// Cleared in finally, so an exception from autoSelect does not leave the listener
				// muted for good.
				selecting = false;
			}
		}
	}
}
