package com.ralravia.swing.print;

import com.ralravia.util.print.PageSetup;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Prints a printable source, split across as many pages as its scaled size
 * needs.
 */
class ComponentPrintable extends ScalablePrintable {
    private PrintableSource source;
    
    /**
     * Create from a source thing we want to print.
     * 
     * @param fromSource
     *            source thing.
     * 
     * @param format
     *            the current page format.
     * 
     * @param scaling
     *            scaling to apply when pages are laid out.
     */
    public ComponentPrintable(final PrintableSource fromSource, final PageSetup format, final PrintScaling scaling) {
        // The page format has to be in place before the page size is worked out, since that uses
        // its imageable area.
        super(format);
        // Setup the page size
        source = fromSource;
        // Sets an unscaled page grid first, and applyScaling then replaces it with the scaled one.
        final Rectangle rectangle = getContentBounds();
        setPageSize(rectangle.width, rectangle.height);
        applyScaling(scaling);
    }

    @Override
    protected Rectangle getContentBounds() {
        return source.getPrintBounds();
    }

    @Override
    protected void paint(final Graphics graphics) {
        // Only Swing components have a double buffer, so other sources are painted directly.
        if (source instanceof JComponent) {
            final JComponent component = (JComponent) source;
            // Ensure the component is painting itself to the Graphics we give
            // it not a double buffered version.
            final boolean doupe = component.isDoubleBuffered();
            try {
                // With double buffering turned on, the component may paint into an offscreen
                // buffer and leave the printer graphics blank.
                component.setDoubleBuffered(false);
                source.paint(graphics);
            } finally {
                // The old setting is restored even if painting throws, so the on-screen component
                // is not left unbuffered.
                component.setDoubleBuffered(doupe);
            }
        } else {
            source.paint(graphics);
        }
    }

}
