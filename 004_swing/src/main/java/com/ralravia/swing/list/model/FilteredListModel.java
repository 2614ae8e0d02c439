package com.ralravia.swing.list.model;

import com.ralravia.util.collections.PrimitiveIntList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.collections.Predicate;

/**
 * A list model which provides a filtered view of another list model.
 * 
 * @param <T>
 *            the element type of the filtered list.
 */
public class FilteredListModel<T> extends AbstractListModel<T> {

	private Predicate filter;
	private ListModel<T> source;

	/**
	 * Null means no filter is set, so indices map one to one onto the source.
	 */
	private List<Integer> indices;

	/**
	 * The view's size as last reported to listeners.
	 */
	private int viewSize;

	public FilteredListModel(ListModel<T> source) {
		this(source, null);
	}

	/**
	 * Creates a new FilteredListModel over <tt>source</tt>.
	 * 
	 * @param source
	 *            the source model.
	 * @param filter
	 *            an optional filter to apply.
	 */
	public FilteredListModel(ListModel<T> source, Predicate filter) {
		this.source = source;
		this.filter = filter;

		// The listener is added before the first refresh and never removed, so this model lives as
		// long as the source refers to it.
		source.addListDataListener(new SourceListener());
		refresh();
	}

	private void refresh() {
		if (filter == null) {
			// The removal covers the view as last reported, since the source may have changed.
			int oldSize = viewSize;
			if (oldSize > 0) {
				fireIntervalRemoved(this, 0, oldSize - 1);
			}
			indices = null;
			viewSize = getSize();
			if (getSize() > 0) {
				fireIntervalAdded(this, 0, getSize() - 1);
			}
		} else {
			int sourceLength = source.getSize();
			// Capacity is capped at 50 so a large source does not reserve room for rows the filter
			// may drop.
			List<Integer> newIndices = new PrimitiveIntList(
					Math.min(sourceLength, 50));

			// Build list of visible rows from source
			for (int i = 0; i < sourceLength; i++) {
				T e = source.getElementAt(i);
				// Null elements are always hidden while a filter is set, and the predicate never
				// sees them.
				if (e != null && filter.evaluate(e)) {
					newIndices.add(i);
				}
			}

			int oldSize = viewSize;
			indices = newIndices;
			viewSize = getSize();

			// The whole view is rebuilt on every change, so listeners are told everything was
			// removed and then re-added.
			if (oldSize > 0) {
				fireIntervalRemoved(this, 0, oldSize - 1);
			}
			if (getSize() > 0) {
				fireIntervalAdded(this, 0, getSize() - 1);
			}
		}
	}

	@Override
	public T getElementAt(final int index) {
		// With a filter, the view index is first mapped to its source row.
		return source.getElementAt(indices == null ? index : indices.get(index));
	}

	@Override
	public int getSize() {
		return indices == null ? source.getSize() : indices.size();
	}

	/**
	 * Gets the filter applied to this model, or null if no filtering occurs.
	 */
	public Predicate getFilter() {
		return filter;
	}

	/**
	 * Sets the filter to use, and refreshes the model.
	 */
	public void setFilter(Predicate filter) {
		this.filter = filter;
		refresh();
	}

	private void readObject(ObjectInputStream stream) throws IOException,
			ClassNotFoundException {
		stream.defaultReadObject();
		refresh();
	}

	/**
	 * Implements {@link ListDataListener} for the source to force a refresh.
	 */
	private class SourceListener implements ListDataListener {

		@Override
		public void intervalAdded(ListDataEvent e) {
			// Any source change, however small, triggers a full rebuild of the filtered rows.
			refresh();
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			refresh();
		}

		@Override
		public void contentsChanged(ListDataEvent e) {
			refresh();
		}

	}

}
