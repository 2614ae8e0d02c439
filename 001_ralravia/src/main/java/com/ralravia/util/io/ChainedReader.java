package com.ralravia.util.io;

import java.io.IOException;
import java.io.Reader;

/**
 * A reader that reads a chain of readers one after another, asking for the next one only when the
 * current one is used up.
 */
public abstract class ChainedReader extends Reader {
	private Reader current;
	private boolean finished;

	/**
	 * @return the next reader of the chain, or null at its end
	 */
	protected abstract Reader nextReader() throws IOException;

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		// Returns 0 at once, even at the end, without asking for the next reader.
		if (length == 0) {
			return 0;
		}
		while (!finished) {
			if (current == null) {
				current = nextReader();
				if (current == null) {
					finished = true;
					break;
				}
			}
			// A read of 0 leaves this reader current and asks it again.
			int n = current.read(buffer, offset, length);
			if (n > 0) {
				return n;
			}
			if (n < 0) {
				// Each used-up reader is closed before the next one is asked for.
				current.close();
				current = null;
			}
		}
		return -1;
	}

	@Override
	public void close() throws IOException {
		// After close, read returns -1 and asks for no more readers.
		finished = true;
		if (current != null) {
			current.close();
			current = null;
		}
	}
}
