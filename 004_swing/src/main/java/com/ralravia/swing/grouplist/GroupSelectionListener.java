package com.ralravia.swing.grouplist;

import com.ralravia.util.SelectionListener;

/**
 * Listener notified with the selected group item
 */

public interface GroupSelectionListener extends SelectionListener {

    /**
     * Called with the item the user chose.
     */
    void selectItem(final GroupItem item);

}
