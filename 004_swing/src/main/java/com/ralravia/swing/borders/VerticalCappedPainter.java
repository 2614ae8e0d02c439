package com.ralravia.swing.borders;

import java.awt.Graphics2D;

import org.jdesktop.swingx.painter.AbstractPainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * Draws a painter between two other painters (the "top" and "bottom"). The
 * result will be as if two rectangles are filled with the two caps based on
 * their heights, the rest of the rectangle is filled with the middle painter.
 */
public class VerticalCappedPainter extends AbstractPainter<Object>
{

    private final Painter<Object> topPainter;

    private final Painter<Object> bottomPainter;

    private final Painter<Object> middlePainter;

    /**
     * Heights are fixed at construction; only the middle band stretches with the painted height.
     */
    private final int topHeight;

    private final int bottomHeight;

    public VerticalCappedPainter(final Painter<Object> topPainter,
            final int topHeight, final Painter<Object> bottomPainter,
            final int bottomHeight, final Painter<Object> middlePainter)
    {
        this.topPainter = topPainter;
        this.topHeight = topHeight;
        this.bottomPainter = bottomPainter;
        this.bottomHeight = bottomHeight;
        this.middlePainter = middlePainter;
    }

    @Override
    protected void doPaint(final Graphics2D graphics, final Object value,
            final int width, final int height)
    {
        // Do all transformations on a copy of the context
        final Graphics2D copy = (Graphics2D) graphics.create();

        try
        {
            // Draw the top
            topPainter.paint(copy, value, width, topHeight);

            // Whatever height the two caps leave over; goes negative when height is less than
            // topHeight plus bottomHeight, and no check is made for that.
            final int middleHeight = height - topHeight - bottomHeight;

            // Translations accumulate on the copy, so each band starts where the previous one
            // ended.
            copy.translate(0, topHeight);

            // Draw the middle
            middlePainter.paint(copy, value, width, middleHeight);

            copy.translate(0, middleHeight);

            // Finally draw the bottom
            bottomPainter.paint(copy, value, width, bottomHeight);
        } finally
        {
            // Disposing the copy leaves the caller's graphics transform untouched.
            copy.dispose();
        }
    }

    /**
     * The result depends on the three wrapped painters, whose state this class doesn't track.
     */
    @Override
    public boolean isCacheable()
    {
        // This is actually a decorator, so we can't be sure of our cacheability
        return false;
    }

}
