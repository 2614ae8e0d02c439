/*
 * Implements ModelList for subclasses that replace their list rather than edit it. Each insert or
 * removal copies backingList() into a new ArrayList, changes the copy and passes it to
 * storeList(), while indexOf and size read backingList() directly.
 */
package com.ralravia.swing.list.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModelList<T> implements ModelList<T> {

	@Override
	public void insert( int index, T item ) {
		List<T> newList = new ArrayList<T>( backingList() );
		newList.add( index, item );
		storeList( newList );
	}

	@Override
	public void remove( T item ) {
		List<T> newList = new ArrayList<T>( backingList() );
		newList.remove( item );
		storeList( newList );
	}

	@Override
	public T removeAt( int index ) {
		List<T> newList = new ArrayList<T>( backingList() );
		T removed = newList.remove( index );
		storeList( newList );
		return removed;
	}

	@Override
	public int indexOf( T item ) {
		return backingList().indexOf( item );
	}

	@Override
	public int size() {
		return backingList().size();
	}

	protected abstract List<T> backingList();

	protected abstract void storeList( List<T> list );

}
