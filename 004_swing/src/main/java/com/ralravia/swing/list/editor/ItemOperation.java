package com.ralravia.swing.list.editor;

/**
 * Interface for a generic operation that can be applied to a list item.
 *
 * @param <E> The list type.
 */
public interface ItemOperation<E> {
    /**
     * Determines whether an operation is applicable to an item.
     *
     * @param item The item.
     * @return True if the operation is applicable, false otherwise.
     */
    boolean canApply(E item);

    /**
     * Applies the operation to the item.
     *
     * @param item The item to operate on.
     * @throws Exception A fatal exception was encountered.
     */
    void apply(E item) throws Exception;
}
