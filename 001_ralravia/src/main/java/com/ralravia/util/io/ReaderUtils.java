package com.ralravia.util.io;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reader helpers.
 */
public final class ReaderUtils {

	private ReaderUtils() {
	}

	/**
	 * @return the readers, in order, for a {@link SequenceReader}; later changes to the list do not
	 *         affect it
	 */
	public static Iterator<Reader> join(List<? extends Reader> readers) {
		// Only the list is copied; the readers themselves are shared.
		return new ArrayList<Reader>(readers).iterator();
	}
}
