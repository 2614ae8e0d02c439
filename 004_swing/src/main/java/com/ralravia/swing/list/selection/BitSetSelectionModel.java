/*
 * Tracks which indices of a fixed-size list are selected, in a BitSet, and notifies registered
 * listeners after every change. Each setter updates the bits and then calls fire with the
 * inclusive range it touched. fire builds one SimpleListSelectionEvent and hands it to each
 * SimpleListSelectionListener, logging and skipping any that throws. A listener can be removed
 * through removeSimpleListSelectionListener or by closing the handle that addListener returns.
 */
package com.ralravia.swing.list.selection;

import com.ralravia.util.SelectionListener;

import java.util.BitSet;

import javax.swing.event.EventListenerList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Implementation of {@link IndexSelection} using a {@link BitSet}.
 */
public class BitSetSelectionModel implements IndexSelection {

    private final EventListenerList listeners = new EventListenerList();

    private BitSet bits = new BitSet( 0 );

    /**
     * Fixed at construction; setAll, all and indices treat it as the list length.
     */
    private int size;

    public BitSetSelectionModel( int size ) {
        this.size = size;
    }

    @Override
    public void setIndex( int index, boolean selected ) {
        bits.set( index, selected );
        fire( index, index );
    }

    @Override
    public void setIndices( int[] indices, boolean selected ) {
        // An empty array changes nothing and fires no event.
        if ( indices.length == 0 )
            return;

        int min = Integer.MAX_VALUE;
        int max = 0;

        for ( int i : indices ) {
            bits.set( i, selected );
            min = Math.min( min, i );
            max = Math.max( max, i );
        }

        // One event spans the lowest to the highest index given: {7, 3} fires 3 to 7, including
        // the untouched indices between them.
        fire( min, max );
    }

    @Override
    public void setAll( boolean selected ) {
        bits.set( 0, size, selected );
        fire( 0, size - 1 );
    }

    @Override
    public boolean any() {
        return !bits.isEmpty();
    }

    @Override
    public boolean all() {
        return bits.cardinality() == size;
    }

    @Override
    public int count() {
        return bits.cardinality();
    }

    @Override
    public boolean get( int index ) {
        return bits.get( index );
    }

    @Override
    public int nextSetIndex( int i ) {
        return bits.nextSetBit( i );
    }

    @Override
    public int[] indices() {
        final int count = count();

        if ( count == 0 ) {
            return ArrayUtils.EMPTY_INT_ARRAY;
        }

        int[] indices = new int[count];
        int write = 0;
        int size = this.size;

        // Jumps straight to each set bit and stops once count entries are written. Example: with
        // bits {2, 5}, i=0 finds 2, i=3 finds 5, then write equals count and the result is [2, 5].
        for ( int i = 0; i < size; i++ ) {
            if ( write == count ) {
                break;
            }

            i = bits.nextSetBit( i );
            indices[write++] = i;
        }

        return indices;
    }

    @Override
    public SelectionListener addListener( final SimpleListSelectionListener listener ) {
        listeners.add( SimpleListSelectionListener.class, listener );

        return new SelectionListener() {

            @Override
            public void close() {
                listeners.remove( SimpleListSelectionListener.class, listener );
            }

        };
    }

    @Override
    public void removeSimpleListSelectionListener( SimpleListSelectionListener listener ) {
        listeners.remove( SimpleListSelectionListener.class, listener );
    }

    private void fire( int from, int to ) {
        SimpleListSelectionEvent e = new SimpleListSelectionEvent( this, from, to );

        for ( SimpleListSelectionListener l : listeners.getListeners( SimpleListSelectionListener.class ) ) {
            // A throwing listener is logged so the remaining listeners still receive the event.
            try {
                l.onSelectionChanged( e );
            } catch ( Exception ex ) {
                Logger.getLogger( getClass() ).error( "Error in event listener", ex );
            }
        }

    }

}
