/*
 * Paints several icons on top of each other at the same top-left point, in array order, so later
 * icons cover earlier ones. The reported size is the largest width and the largest height among
 * them.
 */
package com.ralravia.swing.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * Utility icon renderer that paints a number of other icons
 */

public class StackedIcon implements Icon {

    private Icon[] icons;
    private int height, width;

    public StackedIcon(Icon[] icons) {
        // The array is copied, so later changes to the caller's array do not affect painting.
        // Width and height are fixed from the icons' sizes at construction.
        this.icons = Arrays.copyOf(icons, icons.length);

        // Calculate the bounding box of whole icon
        this.height = 0;
        this.width = 0;
        for (Icon icon : icons) {
            height = Math.max(height, icon.getIconHeight());
            width = Math.max(width, icon.getIconWidth());
        }
    }

    @Override
    public int getIconHeight() { return height; }

    @Override
    public int getIconWidth() { return width; }

    @Override
    public void paintIcon(final Component component, final Graphics graphics, final int xOffset, final int yOffset ) {
        for (final Icon icon : icons) {
            icon.paintIcon(component, graphics, xOffset, yOffset);
        }
    }

}
