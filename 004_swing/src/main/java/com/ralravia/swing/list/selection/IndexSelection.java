/*
 * Contract for marking list indices selected, querying the current selection and subscribing
 * SimpleListSelectionListener instances to changes. BitSetSelectionModel implements it over a
 * BitSet.
 */
package com.ralravia.swing.list.selection;

import com.ralravia.util.SelectionListener;

/**
 * Represents a selection over the indices of a list.
 */
public interface IndexSelection {

    void setIndex( int index, boolean selected );

    void setIndices( int[] indices, boolean selected );

    void setAll( boolean selected );

    boolean any();

    boolean all();

    int count();

    boolean get( int index );

    int nextSetIndex( int i );

    int[] indices();

    SelectionListener addListener( SimpleListSelectionListener listener );

    void removeSimpleListSelectionListener( SimpleListSelectionListener listener );

}
