package com.ralravia.swing.utils;

import com.ralravia.swing.menu.PopupMenuBuilder;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.RootPaneContainer;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeContextMenuHandler extends PopupTriggerAdapter {
    private final JTree tree;

    protected AbstractTreeContextMenuHandler(final JTree tree) {
        this.tree = tree;
    }

    /**
     * Returns null, meaning no menu, when the click is off any node or the subclass rejects the
     * node.
     */
    @Override
    protected final JPopupMenu popupMenuFor(final MouseEvent e) {
        // check our acceptance of this node
        final TreePath clickedPath = tree.getPathForLocation(e.getX(), e.getY());
        if (clickedPath == null)
            return null;
        if (!acceptsNode(clickedPath.getLastPathComponent()))
            return null;

        // find the component for action binding
        final Component origin = e.getComponent();

        // build the final menu
        final RootPaneContainer ancestor = ComponentUtils.findAncestor(origin, RootPaneContainer.class);
        // Assumes the clicked component sits inside a root pane container; otherwise the lookup
        // result is null and this fails.
        final PopupMenuBuilder builder = new PopupMenuBuilder(ancestor.getRootPane().getActionMap());
        // Subclasses fill the builder first; decoration then runs on the finished popup.
        populateMenu(builder, clickedPath, origin);
        final JPopupMenu popup = builder.getPopup();

        // decorate and return the menu
        decorateMenu(popup, origin);

        return popup;
    }

    /**
     * Subclasses must indicate acceptance of context menus for nodes as needed.
     *
     * @param node The node that might get a context menu.
     * @return Whether a context menu should be attached to this node.
     */
    protected abstract boolean acceptsNode(Object node);

    /**
     * Subclasses should build menus for a given path, the component is provided
     * for support of binding menu items to contextual actions.
     *
     * @param popup A builder for the popup menu we're building.
     * @param path  The tree path representing the item the popup is for.
     * @param sibling A component from which actions can be bound.
     */
    protected void populateMenu(final PopupMenuBuilder popup, final TreePath path, final Component sibling) {
    }

    protected JTree getTree() {
        return tree;
    }

    /**
     * Subclasses can add any additional decoration that is appropriate.
     * @param popupMenu The menu to modify.
     * @param sibling The component the popup was triggered on, from which
     *                actions can be bound.
     */
    @Deprecated
    protected void decorateMenu(final JPopupMenu popupMenu, final Component sibling) {
    }
}
