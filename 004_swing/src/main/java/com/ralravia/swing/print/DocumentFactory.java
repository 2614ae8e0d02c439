package com.ralravia.swing.print;

import com.ralravia.util.print.PageSetup;

/**
 * A factory class for creating printable documents. Why not
 * {@link com.ralravia.util.Factory Factory}? Because <code>{@link PrintDoc#close()}</code> must be called -
 * this is often taken care of by the Java print libraries, but sometimes we
 * need to close the document ourselves.
 */
public interface DocumentFactory extends PrintSource {

    /**
     * Create a document for printing.
     * 
     * @param pageSetup
     *            the current page setup.
     * 
     * @return the new document.
     */
    public PrintDoc createDocument(PageSetup pageSetup);

}
