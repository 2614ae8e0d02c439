/*
 * Defers building the real print document until a Doc method first needs it, then forwards each
 * call to that cached instance; close reaches only a document that was actually created, so
 * closing an unused wrapper never runs the factory.
 */
package com.ralravia.swing.print;

import com.ralravia.util.Factory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.print.DocFlavor;
import javax.print.attribute.DocAttributeSet;

public class LazyPrintDoc implements PrintDoc {
    private final Factory<PrintDoc> factory;
    private PrintDoc document;
    
    public LazyPrintDoc(final Factory<PrintDoc> factory) {
        this.factory = factory;
    }
    
    private PrintDoc getDocument() {
        // A failed create leaves document null, so the next call tries the factory again.
        if (document == null) {
            try {
                document = factory.create();
            } catch (final RuntimeException e) {
                // Runtime exceptions pass through unchanged.
                throw e;
            } catch (final Exception e) {
                // Checked exceptions are wrapped because getDocFlavor and getAttributes declare
                // none.
                throw new RuntimeException("Error creating print document", e);
            }
        }
        return document;
    }

    @Override
    public DocFlavor getDocFlavor() {
        return getDocument().getDocFlavor();
    }

    @Override
    public Object getPrintData() throws IOException {
        return getDocument().getPrintData();
    }

    @Override
    public DocAttributeSet getAttributes() {
        return getDocument().getAttributes();
    }

    @Override
    public Reader getReaderForText() throws IOException {
        return getDocument().getReaderForText();
    }

    @Override
    public InputStream getStreamForBytes() throws IOException {
        return getDocument().getStreamForBytes();
    }

    @Override
    public void close() {
        if (document != null) {
            document.close();
        }
    }

}
