/*
 * Adapts a Swing DefaultListModel to ModelList by forwarding each call to the matching
 * DefaultListModel method, so changes fire that model's list events.
 */
package com.ralravia.swing.list.model;

import javax.swing.DefaultListModel;

class DefaultListModelAdapter<E> implements ModelList<E> {

	private final DefaultListModel<E> model;

	DefaultListModelAdapter(DefaultListModel<E> model) {
		this.model = model;
	}

	@Override
	public void insert(int index, E item) {
		model.insertElementAt(item, index);
	}

	@Override
	public void remove(E item) {
		model.removeElement(item);
	}

	@Override
	public E removeAt(int index) {
		// Read the element first, because removeElementAt returns nothing.
		E e = model.get(index);
		model.removeElementAt(index);
		return e;
	}

	@Override
	public int indexOf(E item) {
		return model.indexOf(item);
	}

	@Override
	public int size() {
		return model.getSize();
	}

}
