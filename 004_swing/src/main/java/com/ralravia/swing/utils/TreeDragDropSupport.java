/*
 * Adds drag-and-drop moving of nodes within one JTree, which acts as both drag source and drop
 * target. A drag gesture on a draggable node starts a drag carrying a TreeNodeTransferable, which
 * records the node as child indices from the root and resolves them back to a node when asked. The
 * source handler sets the cursor by asking canDrop about the node under the pointer; the target
 * handler autoscrolls, expands rows after a hover, and on drop calls moveNode. Each instance has
 * its own data flavor, so drags from another instance are rejected, and close detaches both
 * handlers.
 */
package com.ralravia.swing.utils;

import com.google.common.collect.ImmutableSet;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This class defines shared drag/drop behaviors for trees.
 *
 */
public class TreeDragDropSupport implements Closeable {
    /**
     * A gesture away from any row starts nothing; a node refused by isDraggable produces a beep
     * instead of a drag.
     */
    private class DragGestureHandler implements DragGestureListener {
        @Override
        public void dragGestureRecognized(final DragGestureEvent event) {
            final Point point = event.getDragOrigin();
            final TreePath path = tree.getPathForLocation(point.x, point.y);
            if (path != null) {
                final Object node = path.getLastPathComponent();
                if (isDraggable(node)) {
                    // The row is rendered as selected and focused, and sized to the row's bounds,
                    // to serve as the drag image.
                    final Component comp = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, true, false, tree.getModel().isLeaf(node), tree.getRowForPath(path), true);
                    final Rectangle bounds = tree.getRowBounds(tree.getRowForPath(path));
                    comp.setSize(bounds.width, bounds.height);
                    final Point loc = bounds.getLocation();
                    // This asks whether the node may be dropped on itself; with the default rule
                    // isNodeAncestor counts a node as its own ancestor, so the drag starts with
                    // the no-drop cursor.
                    final Cursor dragCursor = canDrop(node, node) ? DEFAULT_CURSOR : NO_DROP_CURSOR;
                    DragImageSupport.startDrag(
                            event,
                            dragCursor,
                            comp,
                            loc,
                            new TreeNodeTransferable(path),
                            new DragSourceHandler(),
                            ImmutableSet.of(DEFAULT_CURSOR)
                    );
                }
                else {
                    tree.getToolkit().beep();
                }
            }

            // This runs whether or not a drag started, including when no row was under the gesture
            // and path is null.
            if (tree.getCellEditor() instanceof DefaultTreeCellEditor) {
                // trigger editor cancellation
                ((DefaultTreeCellEditor) tree.getCellEditor()).valueChanged(new TreeSelectionEvent(tree, path, false, path, path));
            }
        }
    }

    /**
     * Handles only cursor feedback on the source side; moving the node happens in
     * DropTargetHandler.
     */
    private class DragSourceHandler implements DragSourceListener {
        @Override
        public void dragDropEnd(final DragSourceDropEvent event) {
        }

        @Override
        public void dragEnter(final DragSourceDragEvent event) {
            // Entering is treated as a first dragOver so the cursor is correct at once.
            dragOver(event);
        }

        @Override
        public void dragExit(final DragSourceEvent event) {
            event.getDragSourceContext().setCursor(NO_DROP_CURSOR);
        }

        @Override
        public void dragOver(final DragSourceDragEvent event) {
            Cursor cursor = NO_DROP_CURSOR;
            final Transferable transferable = event.getDragSourceContext().getTransferable();
            // A transferable expired by a tree structure change no longer supports the flavor, so
            // it shows no-drop.
            if (!transferable.isDataFlavorSupported(flavor)) {
                event.getDragSourceContext().setCursor(cursor);
                return;
            }

            final Object dragged;
            try {
                // Resolves the dragged node from its stored indices against the current model.
                dragged = transferable.getTransferData(flavor);
            }
            catch (UnsupportedFlavorException | IOException e) {
                throw new IllegalStateException(e);
            }

            // The event location is in screen coordinates, so the tree's screen origin is
            // subtracted; with the tree at (200,100) and the pointer at (250,130), the lookup uses
            // (50,30).
            final Point loc = event.getLocation();
            final Point wrt = tree.getLocationOnScreen();
            TreePath trg = tree.getPathForLocation(loc.x - wrt.x, loc.y - wrt.y);
            // Over empty space with a hidden root, the root is the candidate, matching the target
            // chosen in drop.
            if (trg == null && !tree.isRootVisible()) {
                trg = new TreePath(tree.getModel().getRoot());
            }
            if (trg != null) {
                final Object dropId = trg.getLastPathComponent();
                if (canDrop(dropId, dragged)) {
                    cursor = DEFAULT_CURSOR;
                }
            }

            event.getDragSourceContext().setCursor(cursor);
        }

        @Override
        public void dropActionChanged(final DragSourceDragEvent event) {
        }
    }

    /**
     * Its fields throttle dragOver and count consecutive hovers over one row.
     */
    private class DropTargetHandler implements DropTargetListener {
        private long lastDragTime;
        private int lastHoverRow = -1;
        private int hoverCount;

        @Override
        public void dragEnter(final DropTargetDragEvent event) {
            // Rejecting on entry turns away drags of any other flavor, including nodes from
            // another instance's tree.
            if (!event.isDataFlavorSupported(flavor)) {
                event.rejectDrag();
            }
        }

        @Override
        public void dragExit(final DropTargetEvent event) {
        }

        @Override
        public void dragOver(final DropTargetDragEvent event) {
            if (!event.isDataFlavorSupported(flavor)) {
                return;
            }

            // At most one event per 100 ms is processed; others return early, so the hover count
            // below counts processed events, not raw ones.
            if (lastDragTime + 100 < System.currentTimeMillis()) {
                lastDragTime = System.currentTimeMillis();
            }
            else {
                return;
            }

            // scroll the area if we're near an edge
            final Point loc = event.getLocation();
            final int row = tree.getClosestRowForLocation(loc.x, loc.y);
            if (row != -1) {
                // Scrolling the rows above and below the closest row makes the tree scroll when
                // the pointer nears a visible edge; the checks stop at the first and last rows.
                if (row > 0) {
                    tree.scrollRowToVisible(row - 1);
                }
                if (row < tree.getRowCount() - 1) {
                    tree.scrollRowToVisible(row + 1);
                }
            }

            // expand the rows if we hover for too long
            final int overId = tree.getRowForLocation(loc.x, loc.y);
            // Ten further processed events over the same row, roughly a second at the 100 ms
            // throttle, expand it once; the count keeps rising without re-expanding, and moving to
            // another row or to empty space (-1) resets it.
            if (overId >= 0 && overId == lastHoverRow) {
                hoverCount++;
                if (hoverCount == 10) {
                    tree.expandRow(overId);
                }
            }
            else {
                lastHoverRow = overId;
                hoverCount = 0;
            }
        }

        @Override
        public void dropActionChanged(final DropTargetDragEvent event) {
        }

        @Override
        public void drop(final DropTargetDropEvent event) {
            if (!event.isDataFlavorSupported(flavor)) {
                return;
            }

            final Object from;
            try {
                from = event.getTransferable().getTransferData(flavor);
            }
            catch (final UnsupportedFlavorException e) {
                throw new IllegalStateException(e);
            }
            catch (final IOException e) {
                throw new IllegalStateException(e);
            }

            final Point loc = event.getLocation();
            final TreePath trg = tree.getPathForLocation(loc.x, loc.y);
            final Object to;
            // With the root visible, empty space is no target; with it hidden, empty space means
            // the root, as in dragOver.
            if (trg == null) {
                if (tree.isRootVisible()) {
                    to = null;
                }
                else {
                    to = tree.getModel().getRoot();
                }
            }
            else {
                to = trg.getLastPathComponent();
            }

            if (to != null && canDrop(to, from)) {
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                TreeDragDropSupport.this.moveNode(from, to);
                event.dropComplete(true);
            }
        }
    }

    /**
     * This allows unique identification of the {@link javax.swing.tree.TreeNode} instances that will be transferred.
     *
     */
    private class TreeNodeTransferable implements Transferable {
        /**
         * The node is identified by its position from the root, outermost index first, rather than
         * by reference.
         */
        private final Iterable<Integer> pathIndices;
        private boolean active = true;

        public TreeNodeTransferable(final TreePath path) {
            // Walking upward pushes each index onto the front, so iteration runs root to node; for
            // root, A at index 1, then B at index 0 under A, the deque yields 1, 0.
            final Deque<Integer> indexMaker = new ArrayDeque<Integer>();
            TreePath look = path;
            while (look.getParentPath() != null) {
                final Object parent = look.getParentPath().getLastPathComponent();
                final Object child = look.getLastPathComponent();
                indexMaker.push(tree.getModel().getIndexOfChild(parent, child));
                look = look.getParentPath();
            }
            pathIndices = indexMaker;

            // we expire if the tree structure changes
            tree.getModel().addTreeModelListener(new TreeModelListener() {
                @Override
                public void treeNodesChanged(TreeModelEvent e) {

                }

                @Override
                public void treeNodesInserted(TreeModelEvent e) {
                    treeStructureChanged(e);
                }

                @Override
                public void treeNodesRemoved(TreeModelEvent e) {
                    treeStructureChanged(e);
                }

                @Override
                public void treeStructureChanged(TreeModelEvent e) {
                    active = false;
                    tree.getModel().removeTreeModelListener(this);
                }
            });
        }

        @Override
        public boolean isDataFlavorSupported(final DataFlavor test) {
            // Once inactive it supports no flavor, so both handlers treat the drag as foreign.
            return active && flavor.equals(test);
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            if (!active) {
                return new DataFlavor[0];
            }
            return new DataFlavor[]{flavor};
        }

        @Override
        public Object getTransferData(final DataFlavor test) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(test)) {
                throw new UnsupportedFlavorException(test);
            }

            // correlate the path indices to the actual tree by looking up each object
            TreePath look = new TreePath(tree.getModel().getRoot());
            for (Integer index : pathIndices) {
                look = look.pathByAddingChild(tree.getModel().getChild(look.getLastPathComponent(), index));
            }

            return look.getLastPathComponent();
        }
    }

    private static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
    private static final Cursor NO_DROP_CURSOR = DragSource.DefaultMoveNoDrop;
    /**
     * Gives each instance a distinct hex id for its flavor: 0, then 1, and so on.
     */
    private static int instanceCounter = 0;
    protected final JTree tree;
    private final DataFlavor flavor;
    private final DragGestureRecognizer dragRecognizer;
    private final DropTarget dropTarget;

    public TreeDragDropSupport(final JTree tree) {
        this.tree = tree;

        // The marker is keyed by the runtime class and cleared by close; a second instance of the
        // same class on one tree is refused.
        if (tree.getClientProperty(getClass()) != null) {
            throw new IllegalArgumentException("This tree is already instrumented with " +
                    getClass().getName() + " : " + tree);
        }
        tree.putClientProperty(getClass(), true);

        // The flavor's MIME type ends with this id, so each instance's drags match only its own
        // flavor.
        final String id = Integer.toHexString(instanceCounter++);
        String flavorId = "application/x-nuix-treenode-at-" + id;
        flavor = new DataFlavor(flavorId, "Tree Node at " + id);

        // The gesture recognizer offers only a move action; drop accepts copy-or-move.
        dragRecognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this.tree,
                DnDConstants.ACTION_MOVE, new DragGestureHandler());
        dropTarget = new DropTarget(tree, new DropTargetHandler());
    }

    @Override
    public void close() {
        // Detaching the recognizer and drop target and clearing the marker lets a new instance be
        // installed on this tree.
        dragRecognizer.setComponent(null);
        dropTarget.setComponent(null);
        tree.putClientProperty(getClass(), null);
    }

    public DataFlavor getFlavor() {
        return flavor;
    }

    /**
     * Nodes that are not DefaultMutableTreeNode are refused before the overridable overload is
     * asked.
     */
    protected boolean isDraggable(final Object node) {
        if (node instanceof DefaultMutableTreeNode) {
            return isDraggable((DefaultMutableTreeNode) node);
        }
        return false;
    }

    protected boolean isDraggable(final DefaultMutableTreeNode node) {
        // by default, any node is draggable
        return true;
    }

    /**
     * Both target and dragged object must be DefaultMutableTreeNode, else the drop is refused.
     */
    protected boolean canDrop(final Object trg, final Object dragged) {
        if (trg instanceof DefaultMutableTreeNode && dragged instanceof DefaultMutableTreeNode) {
            return canDrop((DefaultMutableTreeNode) trg, (DefaultMutableTreeNode) dragged);
        }
        return false;
    }

    /**
     * Override this method to implement a drop filter for {@link javax.swing.tree.TreeNode} instances, by default it
     * is acceptable to drop anywhere that is not within the dragged node.
     *
     * @param trg    The candidate drop location.
     * @param dragged The candidate node to drop.
     * @return Whether this operation is valid.
     */
    protected boolean canDrop(final DefaultMutableTreeNode trg, final DefaultMutableTreeNode dragged) {
        // by default, items can be dropped anywhere that isn't a self parent
        return !trg.isNodeAncestor(dragged);
    }

    /**
     * Other node types are ignored and nothing moves.
     */
    protected void moveNode(final Object dragged, final Object trg) {
        if (dragged instanceof DefaultMutableTreeNode && trg instanceof DefaultMutableTreeNode) {
            moveNode((DefaultMutableTreeNode) dragged, (DefaultMutableTreeNode) trg);
        }
    }

    /**
     * Only a DefaultTreeModel is changed, through its methods so removal and insertion events
     * fire; the removal event also expires the drag's transferable. The node becomes the target's
     * last child.
     */
    protected void moveNode(final DefaultMutableTreeNode dragged, final DefaultMutableTreeNode trg) {
        if (tree.getModel() instanceof DefaultTreeModel) {
            final DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.removeNodeFromParent(dragged);
            model.insertNodeInto(dragged, trg, trg.getChildCount());
            // getPath is read after reinsertion, so the selection uses the node's new position.
            tree.setSelectionPath(new TreePath(dragged.getPath()));
        }
    }
}
