/*
 * Combo box model for grouped items. Subclasses fill it in populate, which the constructor calls
 * before any subclass field initializers run, and the first item becomes the starting selection.
 */
package com.ralravia.swing.grouplist;

/**
 * Model for group combo item
 */

public abstract class GroupComboModel extends SelectableGroupModel {

    private GroupItem selected;

    protected GroupComboModel() {
        populate();
        selected = size() > 0 ? (GroupItem)getElementAt(0) : null;
    }

    protected abstract void populate();

    protected void addGroupItem(final GroupItem item) {
        addElement(item);
        // Tags the index that addElement has just appended, so the element must be added before
        // its group is set.
        setGroupAt(item.getGroup(), getSize() - 1);
    }

    @Override
    public void setSelectedItem(Object item) {
        selected = (GroupItem)item;
        // The index pair -1, -1 reports a change of selection rather than of any element.
        fireContentsChanged(this, -1, -1);
    }

    public GroupItem getSelected() { return selected; }

    @Override
    public Object getSelectedItem() { return getSelected(); }

}
