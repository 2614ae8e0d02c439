/*
 * Callback invoked with a SimpleListSelectionEvent after an IndexSelection changes.
 */
package com.ralravia.swing.list.selection;

import java.util.EventListener;

public interface SimpleListSelectionListener extends EventListener {

    void onSelectionChanged( SimpleListSelectionEvent e );

}
