/*
 * Exposes a plain java.util.List as a ModelList, changing that list in place without firing any
 * events.
 */
package com.ralravia.swing.list.model;

import java.util.List;

public class ListBackedList<E> implements ModelList<E> {

    private final List<E> list;

    public ListBackedList( List<E> list ) {
        this.list = list;
    }

    @Override
    public void insert( int index, E item ) {
        list.add( index, item );
    }

    @Override
    public void remove( E item ) {
        // The static type E selects remove(Object), which drops the first equal element even when
        // E is Integer; removeAt selects remove(int).
        list.remove( item );
    }

    @Override
    public E removeAt( int index ) {
        return list.remove( index );
    }

    @Override
    public int indexOf( E item ) {
        return list.indexOf( item );
    }

    @Override
    public int size() {
        return list.size();
    }

}
