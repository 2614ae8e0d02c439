package com.ralravia.swing.utils;

import com.ralravia.swing.plaf.ComponentStyles;

import javax.swing.JMenuItem;

/**
 * Adjusts menu items to the platform look: under the Mac look and feel menu items carry no icons.
 */
public class MenuItemConfigurer {
    /**
     * @return the same item, for chained calls
     */
    public <T extends JMenuItem> T configure(T item) {
        // Only the item's main icon is cleared; under other looks the item is left untouched.
        if (ComponentStyles.isMacLookAndFeel()) {
            item.setIcon(null);
        }
        return item;
    }
}
