/*
 * Exposes a parent node's children as a java.util.List, so list operations insert, remove and
 * replace children directly on the parent. No copy is kept: size and get read the node each time,
 * so the list follows later changes made to the node elsewhere.
 */
package com.ralravia.swing.treetable;

import java.util.AbstractList;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Simple adapter to treat the children of a tree node as a mutable list.
 *
 * @param <T> The type of node being held.
 */
public class TreeNodeChildList<T extends MutableTreeTableNode> extends AbstractList {
    private final MutableTreeTableNode parent;

    public TreeNodeChildList(final MutableTreeTableNode parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    public T getChild(final int index) {
        return (T) parent.getChildAt(index);
    }

    /**
     * Replacement is a remove followed by an insert at the same index; with four children and
     * index 2, the old child leaves, three remain, and the new child is inserted back at position
     * 2. The removed child is returned.
     */
    public T setChild(final int index, final T newChild) {
        final T removed = removeChild(index);
        insertChild(index, newChild);
        return removed;
    }

    public void insertChild(final int index, final T child) {
        parent.insert(child, index);
    }

    public T removeChild(final int index) {
        // The child is read before removal because afterwards the index names the next sibling or
        // is out of range.
        @SuppressWarnings("unchecked")
        final T removed = (T) parent.getChildAt(index);
        parent.remove(index);
        return removed;
    }

    @Override
    public int size() {
        return parent.getChildCount();
    }

    @Override
    public Object remove(final int index) {
        return removeChild(index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void add(final int index, final Object element) {
        // T erases to MutableTreeTableNode, so this cast fails only for elements that are not
        // nodes at all; a node of a different subtype is inserted without complaint.
        final T treeTablenode = (T) element;
        insertChild(index, treeTablenode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object set(final int index, final Object element) {
        final T newChild = (T) element;
        return setChild(index, newChild);
    }

    @Override
    public Object get(final int index) {
        return getChild(index);
    }
}
