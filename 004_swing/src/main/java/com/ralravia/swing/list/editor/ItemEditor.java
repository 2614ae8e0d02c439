package com.ralravia.swing.list.editor;

import com.ralravia.util.ResultCallback;

/**
 * Interface for a class that can edit list items.
 *
 * @param <E> The list type.
 */
public interface ItemEditor<E> {
    /**
     * Gets a value indicating whether the item can be edited.
     *
     * @param item The item.
     * @return True if the item can be edited, false otherwise.
     */
    boolean canEdit(E item);

    /**
     * Edits the specified item and returns the edited value to the list.
     *
     * @param item The item.
     * @param callback The callback to send the edited value to.
     */
    void edit(E item, ResultCallback<E> callback) throws Exception;
}
