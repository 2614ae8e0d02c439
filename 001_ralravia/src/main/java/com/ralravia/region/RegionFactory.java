package com.ralravia.region;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Makes regions from other sources of bytes.
 */
public class RegionFactory {

	private RegionFactory() {
	}

	/**
	 * Reads the stream to its end into a region held in memory. The stream is not closed.
	 *
	 * @param name a name for the data, used in error messages
	 */
	public static DataRegion fromStream(InputStream stream, String name) throws IOException {
		try {
			// Holds the whole stream in memory, so its size is bounded by the heap and by an
			// array's int length.
			return new ByteArrayRegion(IOUtils.toByteArray(stream));
		} catch (IOException e) {
			throw new IOException("Error reading " + name + " data", e);
		}
	}
}
