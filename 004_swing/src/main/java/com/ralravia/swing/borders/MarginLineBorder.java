/*
 * Paints a line border in the inherited colour and thickness on the top and bottom only, with a
 * blank left and right margin of horizontalMargin; both insets methods report thickness vertically
 * and the margin sideways, matching what paintBorder draws.
 */
package com.ralravia.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * A line border with an arbitrary left and right margin (insets).
 */
public class MarginLineBorder extends LineBorder
{
    private final int horizontalMargin;

    public MarginLineBorder(final Color lineColour, final int thickness,
            final int horizontalMargin)
    {
        super(lineColour, thickness);
        this.horizontalMargin = horizontalMargin;
    }

    @Override
    public Insets getBorderInsets(final Component c)
    {
        // A fresh Insets is built on each call, so callers may change it freely.
        return new Insets(thickness, horizontalMargin, thickness,
                horizontalMargin);
    }

    @Override
    public Insets getBorderInsets(final Component c, final Insets insets)
    {
        insets.left = insets.right = horizontalMargin;
        insets.top = insets.bottom = thickness;
        return insets;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
            final int y, final int width, final int height)
    {
        final Color oldColour = g.getColor();
        g.setColor(lineColor);

        // Row i is drawn i pixels in from each edge; with thickness 2 and height 10 that gives
        // rows y, y+1, y+9 and y+8.
        for (int i = 0; i < thickness; i++)
        {
            // Lines run from x across the full width, so the margins hold no vertical lines.
            g.drawLine(x, y + i, x + width - 1, y + i);
            g.drawLine(x, y + height - i - 1, x + width - 1, y + height - i - 1);
        }

        g.setColor(oldColour);
    }
}
