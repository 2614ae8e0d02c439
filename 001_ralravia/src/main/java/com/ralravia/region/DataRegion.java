package com.ralravia.region;

import java.io.IOException;

/**
 * A read-only run of bytes that can be read at any position.
 */
public interface DataRegion {

	/**
	 * @return the number of bytes in this region
	 */
	long length();

	/**
	 * Reads up to {@code length} bytes starting at {@code position} in this region.
	 *
	 * @return the number of bytes read, or -1 if {@code position} is at or past the end
	 */
	int read(long position, byte[] buffer, int offset, int length) throws IOException;

	/**
	 * Returns a region over part of this one.
	 *
	 * @throws IndexOutOfBoundsException if the part does not lie within this region
	 */
	DataRegion subRegion(long offset, long length);

	/**
	 * Reads the eight bytes at {@code offset} as a little-endian long, the byte order of the
	 * Windows structures (such as FILETIME) read through regions.
	 *
	 * @throws IOException if fewer than eight bytes are left at that offset
	 */
	long readLong(long offset) throws IOException;
}
