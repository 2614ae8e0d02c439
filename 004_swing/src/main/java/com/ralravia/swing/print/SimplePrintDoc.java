package com.ralravia.swing.print;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;

/**
 * A simple print document because why should I have to write all of those
 * methods?
 */
public class SimplePrintDoc implements PrintDoc {
    /**
     * All data calls go to this SimpleDoc, which checks that the data matches the flavour when it
     * is built.
     */
    private final Doc doc;
    
    /**
     * Nicely forward all calls to a {@link SimpleDoc SimpleDoc}
     * 
     * @param doc
     *            the thing we will actually be doing all of the work of.
     * 
     * @param flavor
     *            what the doc is.
     * 
     * @param attributes
     *            any shiny stuff that might be attached.
     */
    public SimplePrintDoc(final Object doc, final DocFlavor flavor, final DocAttributeSet attributes) {
        super();
        // Flavour mismatches are caught here in the constructor, not later when printing.
        this.doc = new SimpleDoc(doc, flavor, attributes);
    }

    @Override
    public DocFlavor getDocFlavor() {
        return doc.getDocFlavor();
    }

    @Override
    public Object getPrintData() throws IOException {
        return doc.getPrintData();
    }

    @Override
    public DocAttributeSet getAttributes() {
        return doc.getAttributes();
    }

    @Override
    public Reader getReaderForText() throws IOException {
        return doc.getReaderForText();
    }

    @Override
    public InputStream getStreamForBytes() throws IOException {
        return doc.getStreamForBytes();
    }

    /**
     * Closing does nothing, so data given as a stream stays open and the caller has to close it.
     */
    @Override
    public void close() {
        // Don't know how to implement this for SimpleDoc
    }

}
