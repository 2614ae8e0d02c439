/*
 * Searches the labels of a JTree's nodes for text and selects the first node that matches. The
 * walk starts at the current selection and moves through the nodes depth-first, parent before
 * children, or in the reverse of that order. The selected TreePath is turned into a chain of
 * PathNode links, each holding the model, its parent link, its child index and the node value.
 * Each step builds new links, and toPath turns a matching link back into a TreePath. With
 * wrapping, the walk restarts at the root or at the last node, and it ends once the start node has
 * been tested again.
 */
package com.ralravia.swing.find;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.ralravia.util.concurrent.CancellationCheck;

import org.apache.commons.lang.ObjectUtils;

/**
 * A text searcher for {@link JTree} components.
 */

public class JTreeFinder extends AbstractTextSearch {

    private final JTree tree;

    public JTreeFinder(final JTree tree) { this.tree = tree; }

    @Override
    public boolean search(final String text, final SearchOptions options, final CancellationCheck token) {
        final TreeModel model = tree.getModel();
        // Only the root's children are counted, so a tree with nothing but a root returns false
        // even if the root's own text would match.
        if (model.getChildCount(model.getRoot()) == 0) {
            // Empty tree: nothing to find
            return false;
        }

        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath == null) {
            // With no selection the walk begins at the root, so the root itself is tested only
            // after wrapping around.
            selectionPath = new TreePath(model.getRoot());
        }
        PathNode current = toNode(model, selectionPath);
        // The start node is compared by identity and is tested last rather than first, once the
        // walk comes back to it.
        final Object start = current.value;

        // Node text is always matched forwards, whatever the traversal direction
        SearchOptions forwardOptions = options.copy();
        forwardOptions.setBackwards(false);

        while (!token.isCancelled()) {
            PathNode next;
            // Going backwards, the step is to the deepest last descendant of the previous sibling,
            // or else to the parent. Going forwards, it is to the first child, or else to the next
            // sibling of this node or of its nearest ancestor that has one.
            next = options.isBackwards() ? current.previousSibling() : current.nextNode();
            if (next == null) {
                if (options.isWrap()) {
                    // Going backwards, a null step happens only at the root, and from there the
                    // walk descends to the last node. Going forwards, it climbs back to the root.
                    // For example, with root R holding A (child A1) and B, a forward search from
                    // A1 tests B, R, A and then A1.
                    next = options.isBackwards() ? current.lastDescendant() : current.topmost();
                } else {
                    return false;
                }
            }

            // This is taken before the match test, so a match on the start node still selects it;
            // only a failed test there ends the search.
            final boolean startReached = start == next.value;
            final char[] nodeText = ObjectUtils.toString(next.value).toCharArray();
            if (findIndex(nodeText, text, 0, forwardOptions, token) >= 0) {
                tree.setSelectionPath(toPath(next));
                return true;
            }

            if (startReached) {
                return false;
            }

            current = next;
        }

        return false;
    }

    /**
     * Builds the chain from the root down by recursing on the parent path. Each link's index is
     * what getIndexOfChild reports for its value under the component above it.
     */
    private static PathNode toNode(final TreeModel model, final TreePath path) {
        final Object[] objectPath = path.getPath();
        if (objectPath.length < 2) { return new PathNode(model, null, 0, path.getLastPathComponent()); }
        final PathNode parent = toNode(model, path.getParentPath());
        final Object o1 = objectPath[objectPath.length - 2];
        final Object value = objectPath[objectPath.length - 1];
        return new PathNode(model, parent, model.getIndexOfChild(o1, value), value);
    }

    private static TreePath toPath(final PathNode nodes) {
        if (nodes.parent == null) {
            return new TreePath(nodes.value);
        }
        return toPath(nodes.parent).pathByAddingChild(nodes.value);
    }

    private static class PathNode {
        private final TreeModel model;
        private final PathNode parent;
        private final int index;
        private final Object value;

        private PathNode(final TreeModel model, final PathNode parent, final int index, final Object value) {
            this.model = model;
            this.parent = parent;
            this.index = index;
            this.value = value;
        }

        private PathNode topmost() {
            PathNode current = this;
            while (current.parent != null) { current = current.parent; }
            return current;
        }

        /**
         * Keeps taking the last child until it reaches a leaf or a node with no children, adding
         * one link per level.
         */
        private PathNode lastDescendant() {
            PathNode current = this;
            while (!current.model.isLeaf(current.value)) {
                final int childCount = current.model.getChildCount(current.value);
                if (childCount == 0) { return current; }
                Object next = current.model.getChild(current.value, childCount - 1);
                current = new PathNode(current.model, current, childCount - 1, next);
            }
            return current;
        }

        private PathNode previousSibling() {
            if (index > 0) {
                final Object prev = model.getChild(parent.value, index - 1);
                return new PathNode(model, parent, index - 1, prev).lastDescendant();
            }
            // First child: the previous node is the parent (null at the root)
            return parent;
        }

        private PathNode nextNode() {
            if (!model.isLeaf(value) && (model.getChildCount(value) > 0)) {
                final Object next = model.getChild(value, 0);
                return new PathNode(model, this, 0, next);
            }

            PathNode current = this;
            while (current != null) {
                final PathNode nextSibling = current.nextSibling();
                if (nextSibling != null) {
                    return nextSibling;
                }
                current = current.parent;
            }

            // End of the tree reached
            return null;
        }

        private PathNode nextSibling() {
            if (parent == null) {
                return null;
            }
            if (index < model.getChildCount(parent.value) - 1) {
                final Object o = model.getChild(parent.value, index + 1);
                return new PathNode(model, parent, index + 1, o);
            }
            return null;
        }

        @Override
        public String toString() {
            return toPath(this).toString();
        }
    }
}
