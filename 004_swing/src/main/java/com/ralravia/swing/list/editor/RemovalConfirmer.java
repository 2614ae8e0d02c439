package com.ralravia.swing.list.editor;

import com.ralravia.util.ResultCallback;

import java.util.List;

/**
 * Interface for a class that confirms removal of things from a list.
 *
 * @param <E> The list type.
 */
public interface RemovalConfirmer<E> {
    /**
     * Checks if a given value can be removed from the list.
     *
     * @param value The value.
     * @return True if the value can be removed, false otherwise.
     */
    boolean canRemove(E value);

    /**
     * Confirms removal of a list of items.
     *
     * @param items The items to remove.
     * @param callback The callback for the result.
     * @throws Exception A fatal exception was encountered.
     */
    void confirmRemoval(List<E> items, ResultCallback<Boolean> callback) throws Exception;
}
