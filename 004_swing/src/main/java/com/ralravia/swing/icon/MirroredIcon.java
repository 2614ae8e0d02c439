/*
 * Paints the wrapped icon unchanged in left-to-right components and flipped horizontally in
 * right-to-left ones, and always reports the wrapped icon's own size.
 */
package com.ralravia.swing.icon;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;

/**
 * Wrapper for mirroring a icon backwards.
 * <p>
 * The wrapped icon is painted as is for left-to-right components and
 * mirrored horizontally for right-to-left components.
 */
public class MirroredIcon implements Icon {

    private final Icon icon;

    public MirroredIcon(Icon icon) {
        this.icon = icon;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        ComponentOrientation orientation = c.getComponentOrientation();
        if (orientation.isHorizontal()) {
            if (orientation.isLeftToRight()) {
                icon.paintIcon(c, g, x, y);
            } else {
                // Drawing on a copy keeps the translation and flip out of the caller's Graphics,
                // and finally disposes the copy even if painting throws.
                Graphics2D g2 = (Graphics2D)g.create();
                try {
                    int width = getIconWidth();
                    g2.translate(x, y);
                    // Once the origin is at (x, y) and x is negated, an icon drawn at -width
                    // covers device x to x + width, mirrored. With width 16 at x = 100, icon
                    // columns -16..0 land on 116..100.
                    g2.transform(AffineTransform.getScaleInstance(-1, 1));
                    icon.paintIcon(c, g2, (-1) * width, 0);
                } finally {
                    g2.dispose();
                }

            }
        } else {
            //vertical orientation is not supported
            throw new UnsupportedOperationException("A new component orientation appeared! " + orientation);
        }
    }

    @Override
    public int getIconWidth() {
        return icon.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return icon.getIconHeight();
    }

}
