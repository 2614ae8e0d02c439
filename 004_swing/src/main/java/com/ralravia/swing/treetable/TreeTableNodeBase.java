package com.ralravia.swing.treetable;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public abstract class TreeTableNodeBase extends AbstractMutableTreeTableNode {
	protected TreeTableNodeBase() {
		super();
	}

	protected TreeTableNodeBase(Object userObject) {
		super(userObject);
	}

	protected TreeTableNodeBase(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	/**
	 * Inserts the child at the given index and sets this node as its parent
	 * if it is not already.
	 */
	@Override
	public void insert(final MutableTreeTableNode newChild, final int childIndex) {
		if (allowsChildren) {
			// Throws IndexOutOfBoundsException if childIndex is outside 0..child count; the parent
			// check avoids resetting a parent that is already this node.
			final int oldIndex = children.indexOf(newChild);
			children.add(childIndex, newChild);
			if (oldIndex >= 0)
				children.remove(oldIndex < childIndex ? oldIndex : oldIndex + 1);
			if (newChild.getParent() != this)
				newChild.setParent(this);
		} else
			throw new IllegalStateException("this node cannot accept children");
	}


}
