package com.ralravia.swing.print;

import com.ralravia.util.print.PageSetup;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Paints the content scaled by scaleX and scaleY, and the base class splits the scaled size into a
 * grid of pages.
 */
abstract class ScalablePrintable extends PageableLayout implements Printable {
    private double scaleX;
    private double scaleY;

    /**
     * Initialise the scaler.
     * 
     * @param format
     *            the page that will be used for output.
     */
    protected ScalablePrintable(final PageSetup format) {
        super(format);
        // This object is the printable that every page clip hands its painting to.
        setPrintable(this);
    }
    
    /**
     * Apply scaling.
     * 
     * @param scaling
     *            what to apply.
     */
    public void applyScaling(final PrintScaling scaling) {
        switch (scaling.getOption()) {
            case FIT_TO_WHOLE_PAGE:
                fitToPage(true);
                break;
            case FIT_TO_PAGE_WIDTH:
                fitToWidth();
                break;
            case FIT_TO_PAGE_HEIGHT:
                fitToHeight();
                break;
            case SCALE_MANUALLY:
                setScale(scaling.getScale(), scaling.getScale());
                break;
            default:
                // Reached only if a new option is added to the enum and not handled here.
                throw new IllegalStateException("Implemented scaling type: " + scaling.getOption());
        }
    }
    
    /**
     * Set the scale factor.
     * 
     * @param scalex
     *            scaling in the X axis.
     * @param scaley
     *            scaling in the Y axis.
     */
    public void setScale(final double scalex, final double scaley) {
        scaleX = scalex;
        scaleY = scaley;
        final Rectangle rectangle = getContentBounds();
        // Changing the scale always recomputes the page grid, for example 1000x500 at 0.5 gives
        // 500x250 to be covered.
        setPageSize((float) (rectangle.width * scaleX), (float) (rectangle.height * scaleY));
    }
    
    /**
     * Get the scale for the X axis.
     * 
     * @return the X scale.
     */
    public double getScaleX() {
        return scaleX;
    }

    /**
     * Get the scale for the Y axis.
     * 
     * @return the Y scale.
     */
    public double getScaleY() {
        return scaleY;
    }

    protected abstract Rectangle getContentBounds();
    
    protected abstract void paint(Graphics graphics);

    /**
     * Scale to match the page width
     */
    public void fitToWidth() {
        final PageFormat format = getFormat();
        final Rectangle rectangle = getContentBounds();
        // Content with zero width gives an infinite scale.
        final double scale = format.getImageableWidth() / rectangle.width;
        setScale(scale, scale);
    }

    /**
     * Scale to match the page height
     */
    public void fitToHeight() {
        final PageFormat format = getFormat();
        final Rectangle rectangle = getContentBounds();
        final double scale = format.getImageableHeight() / rectangle.height;
        setScale(scale, scale);
    }

    /**
     * Scale to match the page.
     * 
     * @param wholePage
     *            keep aspect ratio.
     */
    public void fitToPage(final boolean wholePage) {
        final PageFormat format = getFormat();
        final Rectangle rectangle = getContentBounds();
        // These locals hide the fields; the fields are set only through setScale.
        double scaleX = format.getImageableWidth() / rectangle.width;
        double scaleY = format.getImageableHeight() / rectangle.height;
        if (wholePage) {
            // Taking the smaller scale makes both axes fit, for example 0.5 and 0.8 gives 0.5 on
            // both.
            if (scaleX < scaleY) {
                scaleY = scaleX;
            } else {
                scaleX = scaleY;
            }
        }
        setScale(scaleX, scaleY);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.print.Printable#print(java.awt.Graphics,
     *      java.awt.print.PageFormat, int)
     */
    @Override
    public int print(final Graphics graphics, final PageFormat format, final int pageIndex) throws PrinterException {
        final Graphics2D g2 = (Graphics2D) graphics;
        // The imageable origin is translated before scaling, so the margin offset itself is not
        // scaled.
        g2.translate(format.getImageableX(), format.getImageableY());
        g2.scale(scaleX, scaleY);
        paint(g2);
        // Always reports a page, because the page count comes from the Pageable and not from this
        // method.
        return Printable.PAGE_EXISTS;
    }
}
