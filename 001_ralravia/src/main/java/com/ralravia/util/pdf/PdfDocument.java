/*
 * Extends the PDFNet document so that each instance makes sure the library is initialized and sets
 * up the document's security handler. A file opened by path goes through the temp file service
 * first. close releases both the document and the temp file service obtained at construction.
 */
package com.ralravia.util.pdf;

import com.ralravia.os.file.FileSystem;
import com.ralravia.os.file.TempFileService;
import com.ralravia.util.Releasable;
import com.ralravia.util.dependency.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;

/**
 * Wraps a {@link PDFDoc} to be able provide services around
 * how it handles opening files.
 *
 */
public class PdfDocument extends PDFDoc implements Releasable {
    /**
     * Closed in close(), so every constructor must assign it, including those that never localize
     * a file.
     */
    private final TempFileService pathHandler;

    static {
        // Runs before any constructor, so the PDFDoc super constructors always see an initialized
        // library.
        PdfNet.initialize();
    }

    public PdfDocument() throws PDFNetException {
        pathHandler = ServiceLocator.get(FileSystem.class).getTempFileService();
        setupSecurity();
    }
    
    public PdfDocument(File file) throws PDFNetException, IOException {
        this(file, ServiceLocator.get(FileSystem.class).getTempFileService());
    }

    /**
     * The handler comes in as a parameter because the super call that needs the localized path
     * must run before any field can be assigned.
     */
    private PdfDocument(File file, TempFileService handler) throws PDFNetException, IOException {
        super(handler.localize(file).getAbsolutePath());
        this.pathHandler = handler;
        setupSecurity();
    }

    public PdfDocument(InputStream stream) throws PDFNetException, IOException {
        super(stream);
        pathHandler = ServiceLocator.get(FileSystem.class).getTempFileService();
        setupSecurity();
    }

    private void setupSecurity() throws PDFNetException {
        initSecurityHandler();
    }

    @Override
    public void close() {
        // Each release step has its own try block, so a failure closing the document is only
        // logged and the temp file service is still closed.
        try {
            super.close();
        } catch (Exception e) {
            Logger.getLogger(getClass()).warn("Error closing PDFDoc", e);
        }

        try {
            pathHandler.close();
        } catch (Exception e) {
            Logger.getLogger(getClass()).warn("Error closing LongFilePathHandler", e);
        }
    }
}
