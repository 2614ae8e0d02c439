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
    public Insets getBorderInsets(final Component c, final Insets insets)
    {
        insets.set(this.insets.top, this.insets.left, this.insets.bottom, this.insets.right);
        return insets;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
            final int y, final int width, final int height)
    {

        final Color oldColour = g.getColor();
        g.setColor(fillColor);

        // Fill in the individual insets
        g.fillRect(x, y, insets.left, height);
        g.fillRect(x, y, width, insets.top);
        // Each fill covers only its own inset within the given bounds.
        g.fillRect(x + width - insets.right, y, insets.right, height);
        g.fillRect(x, y + height - insets.bottom, width, insets.bottom);

        g.setColor(oldColour);
    }

}
