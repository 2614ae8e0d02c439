package com.ralravia.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A filled border which is drawn using the given insets and colour.
 */
public class InsetsFillBorder extends AbstractBorder
{
    /**
     * The same instance is returned from getBorderInsets, so callers that change it change this
     * border.
     */
    private final Insets insets;

    private final Color fillColor;

    public InsetsFillBorder(final Insets insets, final Color fillColor)
    {
        this.insets = insets;
        this.fillColor = fillColor;
    }

    @Override
    public Insets getBorderInsets(final Component c)
    {
        return insets;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
            final int y, final int width, final int height)
    {

        final Color oldColour = g.getColor();
        g.setColor(fillColor);

        // Fill in the individual insets
        g.fillRect(0, 0, insets.left, height);
        g.fillRect(0, 0, width, insets.top);
        // Width and height are passed as extents beyond the start point; the excess is clipped by
        // the component bounds.
        g.fillRect(width - insets.right, 0, width, height);
        g.fillRect(0, height - insets.bottom, width, height);

        g.setColor(oldColour);
    }

}
