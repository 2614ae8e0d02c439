package com.ralravia.util.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes every line break (CR, LF or CRLF) as the given line ending.
 */
public class LineEndingOutputStream extends FilterOutputStream {
	private final byte[] lineEnding;
	/**
	 * Set after a CR so that a directly following LF is swallowed. It lasts across write calls, so
	 * a CRLF split between two writes still gives one ending.
	 */
	private boolean afterCr;

	public LineEndingOutputStream(OutputStream out, String lineEnding) {
		super(out);
		// Characters outside ASCII in the ending become '?'.
		this.lineEnding = lineEnding.getBytes(StandardCharsets.US_ASCII);
	}

	@Override
	public void write(int b) throws IOException {
		if (b == '\r') {
			out.write(lineEnding);
			afterCr = true;
		} else if (b == '\n') {
			// The LF of a CRLF has already been written with its CR.
			if (!afterCr) {
				out.write(lineEnding);
			}
			afterCr = false;
		} else {
			out.write(b);
			afterCr = false;
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Each byte goes through write(int); with "\r\n" as the ending, "a\rb\n" becomes
		// "a\r\nb\r\n".
		for (int i = off; i < off + len; i++) {
			write(b[i]);
		}
	}
}
