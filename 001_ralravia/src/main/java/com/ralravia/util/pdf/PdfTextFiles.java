/*
 * Public entry points for PDF text extraction, delegating to the package-private PdfTextReaders.
 * Some methods return a reader over the whole document; others read a single page.
 */
package com.ralravia.util.pdf;

import com.google.common.io.CharSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

public class PdfTextFiles {
    private PdfTextFiles() {
    }

    public static CharSource asCharSource(Path path) {
        // Each openStream call reopens the file and starts a new extraction, so the source can be
        // read more than once.
        return new CharSource() {
            @Override
            public Reader openStream() throws IOException {
                return openReader(path);
            }
        };
    }

    public static String readString(Path path) throws IOException {
        // Reads the whole document's text into memory, with pages joined the same way as the
        // streaming reader.
        return asCharSource(path).read();
    }

    public static Reader openReader(Path path) throws IOException {
        return PdfTextReaders.openPathReader(path);
    }

    public static Reader openStreamReader(InputStream stream) throws IOException {
        return PdfTextReaders.extractText(stream);
    }

    public static Reader extractTextLenient(InputStream stream) throws IOException {
        return PdfTextReaders.extractTextLenient(stream);
    }

    public static Reader openPageReader(Path path, int pageIndex) throws IOException {
        // The input stream is closed as soon as the page reader is returned. This works because
        // the page text has already been copied into a StringReader.
        try (InputStream in = Files.newInputStream(path)) {
            return openPageStreamReader(in, pageIndex);
        }
    }

    /**
     * pageIndex goes straight to the PDFNet getPage call, so it counts from 1, not 0.
     */
    public static Reader openPageStreamReader(InputStream stream, int pageIndex) throws IOException {
        return PdfTextReaders.extractPageText(stream, pageIndex);
    }
}
