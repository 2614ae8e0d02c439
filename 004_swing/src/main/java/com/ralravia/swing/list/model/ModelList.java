/*
 * Minimal mutable-list contract implemented over Swing models and plain lists.
 */
package com.ralravia.swing.list.model;

public interface ModelList<E> {

	void insert( int index, E item );

	void remove( E item );

	E removeAt( int index );

	int indexOf( E item );

	int size();

}
