/*
 * Adapts an ArrayListModel to ModelList by delegating each call, so changes go through the model
 * and fire its list events; size maps to getSize.
 */
package com.ralravia.swing.list.model;

class ArrayListModelAdapter<E> implements ModelList<E> {

	private final ArrayListModel<E> list;

	ArrayListModelAdapter(ArrayListModel<E> list) {
		this.list = list;
	}

	@Override
	public void insert(int index, E item) {
		list.insert(index, item);
	}

	@Override
	public void remove(E item) {
		list.remove(item);
	}

	@Override
	public E removeAt(int index) {
		return list.removeAt(index);
	}

	@Override
	public int indexOf(E item) {
		return list.indexOf(item);
	}

	@Override
	public int size() {
		return list.getSize();
	}

}
