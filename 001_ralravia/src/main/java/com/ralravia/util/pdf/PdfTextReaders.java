/*
 * Extracts text from PDFs with PDFNet. Each method first initializes the library, then builds a
 * document from the input and wraps it in a Reader. PdfTextReader works lazily, extracting one
 * page per chunk and adding a form-feed separator between pages. FallbackTextReader turns the
 * final extraction error into a warning. MediaBoxPdfDocument widens each page's media box before
 * extraction. PDFNetException from opening the document is always rethrown as IOException.
 */
package com.ralravia.util.pdf;

import com.google.common.io.CharSource;
import com.ralravia.util.io.ChainedReader;
import com.ralravia.util.io.ReaderUtils;
import com.ralravia.util.io.SequenceReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.Page;
import pdftron.PDF.Rect;
import pdftron.PDF.TextExtractor;

/**
 * Helper methods for using {@link Reader} to extract text from a PDF.
 */
class PdfTextReaders {
    private PdfTextReaders() {
    }

    @Deprecated
    public static Reader openFileReader(File file) throws IOException {
        return openPathReader(file.toPath());
    }

    public static CharSource charSourceOf(Path path) {
        return new CharSource() {
            @Override
            public Reader openStream() throws IOException {
                return openPathReader(path);
            }
        };
    }

    public static Reader openPathReader(Path path) throws IOException {
        // The stream is closed when this returns, before any page text has been read through the
        // returned reader.
        try (InputStream in = Files.newInputStream(path)) {
            return extractText(in);
        }
    }

    public static Reader extractPageText(InputStream in, int pageIndex) throws IOException {
        PdfNet.initialize();
        try {
            // pageIndex is one-based. The page comes from a MediaBoxPdfDocument, so its media box
            // is widened first.
            Page page = new PdfTextReaders.MediaBoxPdfDocument(in).getPage(pageIndex);
            TextExtractor extractor = new TextExtractor();

            extractor.begin(page);

            String text = extractor.getAsText();
            // A page with no visible text still gives a one-character reader (a single space)
            // rather than an empty one.
            if(StringUtils.isBlank(text)) {
                text = " ";
            }
            return new StringReader(text);
        } catch (PDFNetException e) {
            throw new IOException("Unable to open PDF with PDFNet", e);
        }
    }

    public static Reader extractText(InputStream in) throws IOException {
        PdfNet.initialize();
        try {
            PdfTextReaders.MediaBoxPdfDocument doc = new PdfTextReaders.MediaBoxPdfDocument(in);
            // No text is extracted here; pages are read only as the returned reader is consumed.
            return new PdfTextReader(doc);
        } catch (PDFNetException e) {
            throw new IOException("Unable to open PDF with PDFNet", e);
        }
    }

    public static Reader extractTextLenient(InputStream in) throws IOException {
        PdfNet.initialize();
        try {
            PdfTextReaders.MediaBoxPdfDocument doc = new PdfTextReaders.MediaBoxPdfDocument(in);
            return new PdfTextReaders.FallbackTextReader(doc);
        } catch (PDFNetException e) {
            throw new IOException("Unable to open PDF with PDFNet", e);
        }
    }

    public static class PdfTextReader extends ChainedReader {
        // Page indices start at 1 for PDFNet
        private int pageIndex = 1;
        /**
         * Pages are read from this document one at a time, and the single extractor is restarted
         * with begin for each page.
         */
        private final PDFDoc document;
        private final int pageCount;
        private TextExtractor extractor;
        /**
         * Holds only the first failure. Extraction continues past failed pages, and the error is
         * reported once all pages have been tried.
         */
        private Exception error;

        public PdfTextReader(PDFDoc document) throws PDFNetException {
            this.document = document;
            pageCount = document.getPageCount();
            extractor = new TextExtractor();
        }

        @Override
        protected Reader nextReader() throws IOException {
            // Past the last page this either ends the stream with null or throws the first
            // recorded error. For example, with three pages where page 2 fails, the output is
            // text1, "\n\f", "\n\f", text3, followed by an IOException.
            if (pageIndex > pageCount) {
                if (error != null) {
                    throw new IOException("Problem extracting text", error);
                } else {
                    return null;
                }
            }

            List<Reader> readers = new ArrayList<>(2);

            if (pageIndex > 1) {
                // Content is separated by "Form Feed" characters
                readers.add(new StringReader("\n\f"));
            }

            try {
                // The post-increment happens before getPage runs, so a page that throws is still
                // skipped and the loop always advances.
                Page page = document.getPage(pageIndex++);

                extractor.begin(page);

                String text = extractor.getAsText();
                if(StringUtils.isBlank(text)) {
                    text = " ";
                }
                // If the page failed, this chunk holds only the separator (or nothing for page 1),
                // and the next call moves on.
                readers.add(new StringReader(text));
            } catch (Exception e) {
                if (error == null) {
                    error = e;
                }
            }

            return new SequenceReader(ReaderUtils.join(readers));
        }
    }

    public static class FallbackTextReader extends PdfTextReaders.PdfTextReader {

        public FallbackTextReader(PDFDoc document) throws PDFNetException {
            super(document);
        }

        @Override
        protected Reader nextReader() {
            try {
                // The end-of-document IOException becomes a logged warning and a null, so the
                // reader ends normally with whatever text was extracted.
                return super.nextReader();
            } catch (IOException e) {
                Logger.getLogger(PdfTextReaders.FallbackTextReader.class).warn("There was a problem extracting the text", e);
                return null;
            }
        }
    }

    private static class MediaBoxPdfDocument extends PdfDocument {
        public MediaBoxPdfDocument(InputStream in) throws PDFNetException, IOException {
            super(in);
        }

        @Override
        public Page getPage(int pageNum) throws PDFNetException {
            Page page = super.getPage(pageNum);
            // Replaces the page's media box with a rectangle spanning the full double range, so no
            // page content lies outside it during extraction.
            page.setMediaBox(new Rect(-Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));
            return page;
        }
    }
}
