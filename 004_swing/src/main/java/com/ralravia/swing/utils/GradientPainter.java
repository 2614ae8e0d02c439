/*
 * Fills the painted area with a vertical linear gradient, startColor along the top edge and
 * endColor along the bottom, ignoring the component passed in.
 */
package com.ralravia.swing.utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;

import org.jdesktop.swingx.painter.AbstractPainter;

public class GradientPainter extends AbstractPainter {
    private final Color startColor;
    private final Color endColor;

    public GradientPainter(final Color startColor, final Color endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected void doPaint(final Graphics2D g2, final Object component, final int width, final int height) {
        // Both points share x, so colour changes only with y; with height 100, the row at y=50
        // gets the midpoint colour.
        g2.setPaint(new GradientPaint(new Point(0, 0), startColor, new Point(0, height), endColor));
        g2.fillRect(0, 0, width, height);
    }
}
