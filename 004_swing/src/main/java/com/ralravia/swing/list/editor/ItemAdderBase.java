package com.ralravia.swing.list.editor;

/**
 * Base implementation for ItemAdder.
 *
 * @param <E> The list type.
 */
public abstract class ItemAdderBase<E> implements ItemAdder<E> {
    /**
     * By default an item can always be added; override to depend on state.
     */
    @Override
    public boolean canAdd() {
        return true;
    }
}
