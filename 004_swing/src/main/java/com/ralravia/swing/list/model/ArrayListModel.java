package com.ralravia.swing.list.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A {@link javax.swing.ListModel} implementation based on {@link ArrayList}.
 * 
 * @param <E>
 *            the type of each element.
 */
public class ArrayListModel<E> extends AbstractListModel<E> {

	/** The items in this model */
	private List<E> items = new ArrayList<E>(20);

	/**
	 * Creates a new, empty, model.
	 */
	public ArrayListModel() {
	}

	/**
	 * Creates a new model, prepopulated with the elements of
	 * <tt>collection</tt>.
	 */
	public ArrayListModel(Collection<? extends E> collection) {
		items.addAll(collection);
	}

	@Override
	public E getElementAt(int index) {
		return items.get(index);
	}

	public List<E> toList() {
		// Returns a copy, so changes to the result do not reach the model and fire no events.
		return new ArrayList<E>(items);
	}

	public int indexOf(E e) {
		return items.indexOf(e);
	}

	public final boolean contains(E e) {
		return indexOf(e) != -1;
	}

	@Override
	public int getSize() {
		return items.size();
	}

	public final boolean isEmpty() {
		return getSize() == 0;
	}

	/**
	 * Appends <tt>item</tt> to the end of this model, firing a
	 * {@link javax.swing.event.ListDataEvent} to all listeners.
	 * 
	 * @param item
	 *            The item to append.
	 */
	public void append(E item) {
		// Appending is an insert at the current size, so subclasses that override insert also
		// change append.
		insert(getSize(), item);
	}

	public void insert(int index, E item) {
		items.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	public void set(int index, E item) {
		items.set(index, item);
		fireContentsChanged(this, index, index);
	}

	public void remove(E item) {
		// An item not present gives index -1, which the list rejects with an exception before any
		// event fires.
		removeAt(items.indexOf(item));
	}

	public E removeAt(int index) {
		E removed = items.remove(index);
		fireIntervalRemoved(this, index, index);
		return removed;
	}

	public void copyTo(E[] array) {
		// Follows List.toArray: if the array is too small the elements go into a new array that is
		// not returned here.
		items.toArray(array);
	}

	public void addAll(Collection<? extends E> newItems) {
		// An empty collection fires nothing, since an interval with end below start is not
		// meaningful.
		if (!newItems.isEmpty()) {
			int start = items.size();
			// Adding 3 items to a model of 5 gives the interval 5 to 7.
			int end = start + newItems.size() - 1;

			items.addAll(newItems);

			fireIntervalAdded(this, start, end);
		}
	}

	public void clear() {
		if (isEmpty())
			return;

		// The last index is taken before clearing, because the size is zero afterwards.
		int end = getSize() - 1;
		items.clear();
		fireIntervalRemoved(this, 0, end);
	}
}
