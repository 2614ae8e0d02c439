package com.ralravia.swing.grouplist;

import com.ralravia.text.Localisable;

import java.util.Locale;

import javax.swing.Icon;

/**
 * Item to present in the combo
 */

public interface GroupItem extends Localisable {

    Icon getIcon();

    /** The group this item belongs to */
    String getGroup();

    /** The name of the item's group in the given locale */
    String getGroupName(final Locale locale);

    /** Whether the item can be selected. */
    boolean isEnabled();

}
