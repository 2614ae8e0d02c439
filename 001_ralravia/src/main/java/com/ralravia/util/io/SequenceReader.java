/*
 * Reads the readers from an iterator in order, taking the next one only when the current one ends.
 */
package com.ralravia.util.io;

import java.io.Reader;
import java.util.Iterator;

/**
 * Reads the given readers one after another.
 */
public class SequenceReader extends ChainedReader {
	private final Iterator<? extends Reader> readers;

	public SequenceReader(Iterator<? extends Reader> readers) {
		this.readers = readers;
	}

	@Override
	protected Reader nextReader() {
		// Returning null tells ChainedReader that the chain has ended.
		return readers.hasNext() ? readers.next() : null;
	}
}
