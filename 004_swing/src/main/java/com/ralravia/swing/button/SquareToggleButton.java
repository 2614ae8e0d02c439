package com.ralravia.swing.button;

import java.awt.Dimension;

import javax.swing.JToggleButton;

/**
 * Toggle button whose width always equals its height, the larger of the two.
 */
public class SquareToggleButton extends JToggleButton
{
    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        // For 30 by 24 the side is 30, so the button is never narrower than its content.
        int side = Math.max(size.width, size.height);
        return new Dimension(side, side);
    }

    @Override
    public Dimension getMinimumSize()
    {
        // The minimum equals the preferred size, so layouts cannot squeeze the button out of
        // square.
        return getPreferredSize();
    }
}
