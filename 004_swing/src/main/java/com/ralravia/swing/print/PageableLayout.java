package com.ralravia.swing.print;

import com.ralravia.util.print.PageSetup;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Lays a large area out as a grid of pages the size of the imageable area, numbered row by row
 * from top-left.
 */
class PageableLayout implements Pageable {
    private int pagesAcross;
    private int pagesDown;
    private int pageCount;
    private Printable printable;
    private PageFormat pageFormat;
    
    /**
     * Set the page format we're using.
     * 
     * @param format
     *            page to use.
     */
    protected PageableLayout(final PageSetup format) {
        // One format is captured here, and every page uses it.
        pageFormat = format.toPageFormat();
    }
    
    /**
     * Set the thing we're printing.
     * 
     * @param printable
     *            what we're printing.
     */
    public void setPrintable(final Printable printable) {
        this.printable = printable;
    }

    /**
     * Work out how many pages are needed to cover the given size.
     * 
     * @param pageWidth
     *            the width to cover...
     * @param pageHeight
     *            ...and the height to cover
     */
    protected void setPageSize(final float pageWidth, final float pageHeight) {
        final double width = getPageWidth();
        final double height = getPageHeight();
        
        // This is ceiling division that assumes whole-point sizes: 1000 over a page width of 468
        // gives (1000+467)/468 = 3 pages across.
        pagesAcross = (int) ((pageWidth + width - 1) / width);
        pagesDown = (int) ((pageHeight + height - 1) / height);
        
        // Across times down; content with zero size gives zero pages.
        pageCount = pagesAcross * this.pagesDown;
    }
    
    private double getPageWidth() {
        return pageFormat.getImageableWidth();
    }
    
    private double getPageHeight() {
        return pageFormat.getImageableHeight();
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see java.awt.print.Pageable#getNumberOfPages()
     */
    @Override
    public int getNumberOfPages() {
        return pageCount;
    }
    
    protected PageFormat getFormat() {
        return pageFormat;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see java.awt.print.Pageable#getPageFormat(int)
     */
    @Override
    public PageFormat getPageFormat(final int pageIndex) throws IndexOutOfBoundsException {
        // Negative indexes are not rejected here.
        if (pageIndex >= pageCount) {
            throw new IndexOutOfBoundsException();
        }
        
        // Just always use default format
        return getFormat();
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see java.awt.print.Pageable#getPrintable(int)
     */
    @Override
    public Printable getPrintable(final int pageIndex) throws IndexOutOfBoundsException {
        if (pageIndex >= pageCount) {
            throw new IndexOutOfBoundsException();
        }
        
        final double width = getPageWidth();
        final double height = getPageHeight();
        
        // Row-major order, for example with 3 across, index 4 is row 1, column 1.
        final int y = pageIndex / pagesAcross;
        final int x = pageIndex - y * pagesAcross;
        
        // The offset is in scaled page units, because the page grid was laid out on the scaled
        // size.
        final Point point = new Point((int) (x * width), (int) (y * height));
        return new PageClipPrintable(printable, point);
    }
    
    /**
     * Printable which just clips everything to the printable page and scrolls to where it's supposed to be.
     */
    private static class PageClipPrintable implements Printable {
        private Printable delegate;
        private Point offset;
        
        /**
         * Create pager.
         * 
         * @param printable
         *            the thing we're printing.
         * 
         * @param point
         *            its offset from the origin.
         */
        public PageClipPrintable(final Printable printable, final Point point) {
            delegate = printable;
            offset = point;
        }
        
        /**
         * {@inheritDoc}
         * 
         * @see java.awt.print.Printable#print(java.awt.Graphics,
         *      java.awt.print.PageFormat, int)
         */
        @Override
        public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
            
            final int pageX = (int) pageFormat.getImageableX();
            final int pageY = (int) pageFormat.getImageableY();
            final int pw = (int) pageFormat.getImageableWidth();
            final int ph = (int) pageFormat.getImageableHeight();
            
            // Shifting the origin back by the offset brings this page's cell of the large drawing
            // under the imageable area.
            graphics.translate(-offset.x, -offset.y);
            // The clip is given in the translated coordinates, so adding the offset back lines it
            // up with this page's imageable area.
            graphics.clipRect(pageX + offset.x, pageY + offset.y, pw, ph);
            
            // The delegate ignores the index, and clipping alone limits it to this page's cell.
            delegate.print(graphics, pageFormat, 1);
            
            return Printable.PAGE_EXISTS;
        }
    }
}
