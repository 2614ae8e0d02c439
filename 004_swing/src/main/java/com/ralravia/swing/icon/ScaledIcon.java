/*
 * Paints another icon scaled by a fixed factor, using bilinear interpolation and antialiasing, and
 * reports the scaled size.
 */
package com.ralravia.swing.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Scaling utility: paints another icon scaled by a fixed factor.
 */

public class ScaledIcon implements Icon {

    private Icon icon;
    private double scale;
    private int width, height;

    public ScaledIcon(final Icon icon, final double scale) {
        this.icon = icon;
        this.scale = scale;
        // Sizes are truncated toward zero. A 16 px icon reports 24 at scale 1.5 and 11 at scale
        // 0.7, even though the painted image reaches 11.2 px.
        width = (int)(icon.getIconWidth() * scale);
        height = (int)(icon.getIconHeight() * scale);
    }

    @Override
    public int getIconWidth() { return width; }

    @Override
    public int getIconHeight() { return height; }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        // Hints, translation and scale are set on a copy, so the caller's Graphics is left
        // unchanged. The icon paints at the origin and is stretched outward from (x, y).
        final Graphics2D g2 = (Graphics2D)g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.translate(x, y);
            g2.scale(scale, scale);
            icon.paintIcon(c, g2, 0, 0);
        }
        finally {
            g2.dispose();
        }
    }

}
