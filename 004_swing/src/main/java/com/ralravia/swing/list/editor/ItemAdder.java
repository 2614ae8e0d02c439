package com.ralravia.swing.list.editor;

import com.ralravia.util.ResultCallback;

/**
 * Interface for a component that can add items to a list.
 *
 * @param <E> The list type.
 */
public interface ItemAdder<E> {
    /**
     * Gets a value indicating whether the component has enough information to add an item.
     *
     * @return True if an item can be added, false otherwise.
     */
    boolean canAdd();

    /**
     * Creates a new item and passes it to the callback.
     *
     * @param callback The callback to return the new item to.
     */
    void add(ResultCallback<E> callback) throws Exception;
}
