package com.ralravia.swing.treetable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

/**
 * Tree table node whose column values are held in an immutable list.
 */
public class ListTreeTableNode extends TreeTableNodeBase {

	/**
	 * Starts empty, so getColumnCount is 0 and any getValueAt throws until setValues is called.
	 */
	private List<Object> values = Collections.emptyList();

	public ListTreeTableNode() {
		super();
	}

	public ListTreeTableNode(Object userObject) {
		super(userObject);
	}

	public ListTreeTableNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	@Override
	public Object getValueAt(int column) {
		// Throws IndexOutOfBoundsException for a column outside the values list.
		return values.get(column);
	}

	@Override
	public int getColumnCount() {
		return values.size();
	}

	/**
	 * Get the nodes values.
	 *
	 * @return the values.
	 * @see #setValues(List)
	 */
	public List<Object> getValues() {
		return values;
	}

	/**
	 * Set the nodes values.
	 *
	 * @param values
	 *        the new values.
	 * @see #getValues()
	 */
	public void setValues(List<Object> values) {
		// Rejects null, and stores an immutable copy so later changes to the caller's list have no
		// effect.
		this.values = ImmutableList.copyOf(Preconditions.checkNotNull(values));
	}
}
