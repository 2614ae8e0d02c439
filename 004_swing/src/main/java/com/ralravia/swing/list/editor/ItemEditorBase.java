package com.ralravia.swing.list.editor;

/**
 * Base implementation for ItemEditor.
 *
 * @param <E> The list type.
 */
public abstract class ItemEditorBase<E> implements ItemEditor<E> {
    /**
     * By default every item can be edited; override to restrict.
     */
    @Override
    public boolean canEdit(E item) {
        return true;
    }
}
