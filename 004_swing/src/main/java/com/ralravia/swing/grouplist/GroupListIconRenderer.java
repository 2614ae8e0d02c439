/*
 * Shows each GroupItem as a centred, padded cell with its icon above its localised text. The same
 * text is used as the tooltip, and the enabled state is taken from the item.
 */
package com.ralravia.swing.grouplist;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Renders GroupList Items with Icons in place of default text descriptions.
 */
public class GroupListIconRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(final JList list,
                                                  final Object item,
                                                  final int index,
                                                  final boolean isSelected,
                                                  final boolean cellHasFocus) {
        // Default rendering runs with empty text so that it sets only colours and focus state; the
        // item's own icon, text and border are applied afterwards. Every value must be a GroupItem
        // or the cast fails.
        super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);

        final GroupItem groupItem = (GroupItem) item;
        
        setIcon(groupItem.getIcon());
        setHorizontalAlignment(CENTER);
        setEnabled(groupItem.isEnabled());
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setToolTipText(groupItem.toLocalisedString());
        setText(groupItem.toLocalisedString());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        
        return this;
    }

}
