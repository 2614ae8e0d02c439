/*
 * Wraps the PDFNet renderer so that the library is initialized before first use. Rendering errors
 * are turned into unchecked exceptions, and the native object is freed through close.
 */
package com.ralravia.util.pdf;

import com.ralravia.util.Releasable;

import net.jcip.annotations.NotThreadSafe;

import org.apache.log4j.Logger;

import pdftron.Common.PDFNetException;
import pdftron.PDF.ErrorReportProc;
import pdftron.PDF.PDFDraw;

/**
 * Provides automatic management of {@link PDFDraw}.
 *
 */
@NotThreadSafe
public class PdfDrawer extends PDFDraw implements Releasable {

    static {
        PdfNet.initialize();
    }

    public PdfDrawer() throws PDFNetException {
        // The registered callback ignores the user data passed here (this instance); it only reads
        // the message.
        setErrorReportProc(new ErrorReporter(), this);
    }

    public void close() {
        try {
            // destroy frees the native renderer; a failure is only logged, so close never throws.
            destroy();
        } catch (Exception e) {
            Logger.getLogger(getClass()).warn("Error closing PDFDraw", e);
        }
    }

    private static class ErrorReporter implements ErrorReportProc {
        @Override
        public void reportError(String message, Object userdata) {
            // Throws from inside the library's error callback, so a PDFNet error reaches the
            // caller as a RuntimeException carrying the message.
            throw new RuntimeException("PDFNet had an error: " + message);
        }
    }

}
