package com.ralravia.swing.tree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

/**
 * Adds check boxes to a tree: a click on a node's check box checks or unchecks it in a
 * {@link CheckTreeSelectionModel}, apart from the tree's own selection.
 */
public class CheckTreeController extends MouseAdapter implements TreeSelectionListener {

	private final JTree tree;
	private final CheckTreeSelectionModel selectionModel;
	private CheckTreeCellRenderer renderer;

	public CheckTreeController(JTree tree) {
		// The check model is built over the tree's model as it is at this point.
		this(tree, new CheckTreeSelectionModel(tree.getModel()));
	}

	public CheckTreeController(JTree tree, CheckTreeSelectionModel selectionModel) {
		this.tree = tree;
		this.selectionModel = selectionModel;
		// Any check change repaints the whole tree, since one change can alter the boxes of
		// ancestors and descendants.
		selectionModel.addTreeSelectionListener(this);
		tree.addMouseListener(this);
		setRenderer(new CheckTreeCellRenderer(selectionModel));
	}

	public JTree getTree() {
		return tree;
	}

	public CheckTreeSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Installs the renderer on the tree; it wraps the node renderer the tree had before the first one.
	 */
	public void setRenderer(CheckTreeCellRenderer renderer) {
		// A replaced renderer passes its wrapped renderer on, so the first one is kept. Otherwise
		// the JXTree's wrapped renderer or the tree's current one is wrapped, else the default
		// stays.
		if (this.renderer != null)
			renderer.delegate = this.renderer.delegate;
		else if (tree instanceof JXTree)
			renderer.delegate = ((JXTree) tree).getWrappedCellRenderer();
		else if (tree.getCellRenderer() != null)
			renderer.delegate = tree.getCellRenderer();
		this.renderer = renderer;
		tree.setCellRenderer(renderer);
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		// Closest row: a click below the last row maps to the last row, then has to pass the
		// bounds tests below.
		int row = tree.getClosestRowForLocation(me.getX(), me.getY());
		if (row < 0)
			return;
		Rectangle bounds = tree.getRowBounds(row);
		if (bounds == null)
			return;
		Rectangle content = renderer.contentBounds(bounds);
		// Only clicks within the content's height and the check box's width at its left toggle;
		// all others are left to the tree.
		if (me.getY() < content.y || me.getY() >= content.y + content.height)
			return;
		if (me.getX() < content.x || me.getX() >= content.x + renderer.getCheckBoxWidth())
			return;
		TreePath path = tree.getPathForRow(row);
		// A node checked through an ancestor counts as checked, so the click unchecks it.
		if (selectionModel.isPathSelected(path, true))
			selectionModel.removeSelectionPath(path);
		else
			selectionModel.addSelectionPath(path);
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		tree.repaint();
	}
}
