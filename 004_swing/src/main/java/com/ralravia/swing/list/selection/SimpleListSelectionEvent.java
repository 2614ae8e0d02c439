/*
 * Event carrying the IndexSelection that changed and the from/to range of indices it changed;
 * BitSetSelectionModel fires this range inclusive at both ends.
 */
package com.ralravia.swing.list.selection;

import java.util.EventObject;

public class SimpleListSelectionEvent extends EventObject {

    private final int from;
    private final int to;

    public SimpleListSelectionEvent( IndexSelection source, int from, int to ) {
        super( source );
        this.from = from;
        this.to = to;
    }

    /**
     * The constructor accepts only an IndexSelection, so this cast cannot fail.
     */
    public IndexSelection getSelection() {
        return (IndexSelection)super.getSource();
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    @Override
    public Object getSource() {
        return getSelection();
    }

}
