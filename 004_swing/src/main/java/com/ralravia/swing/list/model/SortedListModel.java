/*
 * Keeps an ArrayListModel in comparator order: insert, set, append and addAll all end in a binary
 * search that ignores any index the caller passes.
 */
package com.ralravia.swing.list.model;

import com.ralravia.util.comparator.NaturalObjectComparator;

import java.util.Collection;
import java.util.Comparator;

public class SortedListModel<E> extends ArrayListModel<E> {

	private final Comparator<? super E> comparator;

	public SortedListModel() {
		this( NaturalObjectComparator.INSTANCE );
	}

	public SortedListModel( Comparator<? super E> comparator ) {
		this.comparator = comparator;
	}

	/**
	 * A and B are exclusive bounds, and i ends as the insertion slot. Example: adding 4 to
	 * [1,3,5], m=1 gives 3<4 so A=1, then m=2 gives 5>4 so i=2, and 4 is inserted at 2.
	 */
	private int insertSorted( E item, int A, int B ) {
		int i = B;

		while ( i - A > 1 ) {
			int m = ( i + A ) / 2;
			int comp = comparator.compare( getElementAt( m ), item );

			if ( comp == 0 ) {
				i = m;
				break;
			}

			if ( comp > 0 ) {
				i = m;
			} else {
				A = m;
			}

		}

		super.insert( i, item );

		return i;
	}

	@Override
	public void insert( int index, E prototype ) {
		insertSorted( prototype, -1, getSize() );
	}

	@Override
	public void set( int index, E item ) {
		removeAt( index );
		insert( index, item );
	}

	@Override
	public void addAll( Collection<? extends E> newItems ) {
		for ( E e : newItems ) {
			append( e );
		}
	}

}
