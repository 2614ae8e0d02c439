package com.ralravia.swing.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import com.ralravia.swing.widgets.TristateButtonModel;
import com.ralravia.swing.widgets.TristateCheckBox;

/**
 * Paints a check box before the node that the wrapped renderer paints, checked, unchecked or partly
 * checked after a {@link CheckTreeSelectionModel}.
 */
public class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {

	private final CheckTreeSelectionModel model;
	private final TristateCheckBox checkBox = new TristateCheckBox();
	/**
	 * Package-visible so the controller can put the tree's earlier renderer here; the default
	 * renderer is used until then.
	 */
	TreeCellRenderer delegate = new DefaultTreeCellRenderer();

	public CheckTreeCellRenderer(CheckTreeSelectionModel model) {
		super(new BorderLayout());
		this.model = model;
		setOpaque(false);
		checkBox.setOpaque(false);
		add(checkBox, BorderLayout.WEST);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		Component renderer = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		TreePath path = tree.getPathForRow(row);
		if (path != null) {
			// The state follows the row's path, not the value: a node under a checked ancestor
			// shows checked.
			if (model.isPathSelected(path, true))
				checkBox.setState(TristateButtonModel.State.SELECTED);
			else if (model.isPartiallySelected(path))
				checkBox.setState(TristateButtonModel.State.PARTIALLY_SELECTED);
			else
				checkBox.setState(TristateButtonModel.State.NOT_SELECTED);
		}
		// The panel holds the check box at index 0 and at most one content component at 1, which
		// is replaced on each call.
		if (getComponentCount() > 1)
			remove(1);
		add(renderer, BorderLayout.CENTER);
		// The panel is returned, not the delegate's component, so one panel paints every cell.
		return this;
	}

	/**
	 * @param bounds the bounds of a node in the tree
	 * @return the area taken by the node's check box and content
	 */
	protected Rectangle contentBounds(Rectangle bounds) {
		// The whole row by default; clicks on the check box are tested against this area.
		return bounds;
	}

	/**
	 * @return the width of the check box at the start of the content
	 */
	int getCheckBoxWidth() {
		return checkBox.getPreferredSize().width;
	}
}
