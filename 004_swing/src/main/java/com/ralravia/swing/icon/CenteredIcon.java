/*
 * Reports a fixed canvas size and paints the wrapped icon offset so that it sits in the middle of
 * that canvas.
 */
package com.ralravia.swing.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Utility for centering an icon into a bigger canvas
 */

public class CenteredIcon implements Icon {

    private final Icon icon;
    private final int width, height;
    private final int offsetX, offsetY;

    public CenteredIcon(final Icon icon, final int width, final int height) {
        this.icon = icon;
        this.width = width;
        this.height = height;
        // Offsets are fixed at construction and round toward zero. A 15 px icon in a 24 px canvas
        // gets offset 4, and a 16 px icon in a 10 px canvas gets -3, so it overhangs on both
        // sides.
        offsetX = (width - icon.getIconWidth()) / 2;
        offsetY = (height - icon.getIconHeight()) / 2;
    }

    @Override
    public int getIconHeight() { return height; }

    @Override
    public int getIconWidth() { return width; }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        icon.paintIcon(c, g, x + offsetX, y + offsetY);
    }

}
