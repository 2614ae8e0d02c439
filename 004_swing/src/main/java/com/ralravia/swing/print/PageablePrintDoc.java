package com.ralravia.swing.print;

import java.awt.print.Pageable;

import javax.print.DocFlavor;

/**
 * A print document whose data is a {@link Pageable}.
 */
public class PageablePrintDoc extends SimplePrintDoc {

    public PageablePrintDoc(final Pageable pageable) {
        // The pageable itself is the print data, under the service-formatted pageable flavor.
        super(pageable, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
    }
}
