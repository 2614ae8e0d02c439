package com.ralravia.swing.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Expands every node of a tree.
 */
public class ExpandTreeAction extends AbstractAction {

	private final JTree tree;

	public ExpandTreeAction(JTree tree) {
		this.tree = tree;
	}

	/**
	 * Rows are expanded from the top down, so every descendant is reached in one pass.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// expanding a row adds the rows below it, so the count is read on each pass
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
	}
}
