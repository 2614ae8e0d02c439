package com.ralravia.swing.treetable;

import java.awt.Graphics;

import javax.swing.UIManager;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class BetterTreeTable extends JXTreeTable {

	private Highlighter highlighter;

	/**
	 * Creates a <code>BetterTreeTable</code> with a default hierarchical
	 * collection of nodes.
	 */
	public BetterTreeTable() {
	}

	/**
	 * Create a <code>BetterTreeTable</code> with the given tree table model.
	 *
	 * @param treeModel
	 *            the model to use
	 */
	public BetterTreeTable(TreeTableModel treeModel) {
		super(treeModel);
	}

	/**
	 * Adds a highlighter to the tree renderer of the hierarchy column.
	 *
	 * @param hl
	 *            the highlighter to be added.
	 */
	public void addTreeHighlighter(Highlighter hl) {
		getTreeRenderer().addHighlighter(hl);
	}

	/**
	 * Removes a highlighter from the tree renderer of the hierarchy column.
	 *
	 * @param hl
	 *            the highlighter to be removed.
	 */
	public void removeTreeHighlighter(Highlighter hl) {
		getTreeRenderer().removeHighlighter(hl);
	}

	private JXTree getTreeRenderer() {
		// The hierarchical column renders through a JXTree, so the cell renderer is cast to reach
		// the tree's own highlighters.
		return (JXTree) getCellRenderer(0, getHierarchicalColumn());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	@Override
	public void updateUI() {
		// Removes the striping installed for the previous look and feel, so switching look and
		// feel never stacks two highlighters.
		if (highlighter!=null) {
			this.removeHighlighter(highlighter);
			highlighter = null;
		}
		super.updateUI();
		// stripe the rows if the look and feel defines an alternate row colour
		if (UIManager.get("Table.alternateRowColor")!=null) {
			// Only look and feels that define Table.alternateRowColor get striping; otherwise the
			// table stays unstriped and the field stays null.
			highlighter = HighlighterFactory.createSimpleStriping(UIManager.getColor("Table.alternateRowColor"));
			this.addHighlighter(highlighter);
		}
	}
}
