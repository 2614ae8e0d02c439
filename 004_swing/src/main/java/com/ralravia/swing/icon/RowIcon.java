/*
 * Lays several icons side by side from the left. Each starts where the previous one's width ended,
 * and all are aligned to the top edge.
 */
package com.ralravia.swing.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/**
 * Arranges its individual components in a single row
 */

public class RowIcon implements Icon {

    private List<Icon> icons;

    public RowIcon(final Icon... icons) {
        // Arrays.asList wraps the given array without copying it, and the list constructor keeps
        // the caller's list, so later changes to either show up when painting.
        this.icons = Arrays.asList(icons);
    }

    public RowIcon(final List<Icon> icons) {
        this.icons = icons;
    }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        int offset = 0;
        for (final Icon icon : icons) {
            icon.paintIcon(c, g, x + offset, y);
            offset += icon.getIconWidth();
        }
    }

    @Override
    public int getIconWidth() {
        int width = 0;
        for (final Icon icon : icons) {
            width += icon.getIconWidth();
        }
        return width;
    }

    @Override
    public int getIconHeight() {
        // The height is that of the tallest icon, and shorter icons are not centred vertically; an
        // empty row is 0 by 0.
        int height = 0;
        for (final Icon icon : icons) {
            height = Math.max(height, icon.getIconHeight());
        }
        return height;
    }

}
