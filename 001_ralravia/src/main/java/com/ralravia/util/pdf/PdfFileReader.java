/*
 * Adapts the iText PDF reader to Releasable. It can open a PDF from a stream, from a Path through
 * a file channel, or from a File by its absolute path. Its close logs failures instead of throwing
 * them.
 */
package com.ralravia.util.pdf;

import com.itextpdf.text.io.FileChannelRandomAccessSource;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;
import com.ralravia.util.Releasable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class PdfFileReader extends PdfReader implements Releasable {

    public PdfFileReader(InputStream stream) throws IOException {
        super(stream);
    }

    public PdfFileReader(Path path) throws IOException {
        // Reads the file through a FileChannel wrapped as a random-access source, and passes null
        // as the password argument.
        super(new RandomAccessFileOrArray(
                new FileChannelRandomAccessSource(FileChannel.open(path))), null);
    }

    public PdfFileReader(File file) throws IOException {
        super(file.getAbsolutePath());
    }

    @Override
    public void close() {
        // Close failures become log warnings, so callers releasing several resources are not
        // interrupted.
        try {
            super.close();
        } catch (Exception e) {
            Logger.getLogger(getClass()).warn("Error closing PdfReader", e);
        }
    }
}
