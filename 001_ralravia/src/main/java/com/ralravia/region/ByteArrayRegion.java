/*
 * Serves reads from a window of a byte array that it shares with its caller. Bounds are checked in
 * the constructor and again on each call, so every array index stays between start and start plus
 * length. Sub-regions reuse the same array with a shifted start.
 */
package com.ralravia.region;

import java.io.EOFException;
import java.io.IOException;

/**
 * A region over (part of) a byte array. The array is not copied.
 */
public class ByteArrayRegion implements DataRegion {
	private final byte[] data;
	private final int start;
	private final int length;

	public ByteArrayRegion(byte[] data) {
		this(data, 0, data.length);
	}

	public ByteArrayRegion(byte[] data, int start, int length) {
		// For example, start 4 and length 8 on a 10-byte array throws, since 12 exceeds 10.
		if (start < 0 || length < 0 || start + length > data.length) {
			throw new IndexOutOfBoundsException("Region " + start + "+" + length + " outside array of " + data.length);
		}
		this.data = data;
		this.start = start;
		this.length = length;
	}

	@Override
	public long length() {
		return length;
	}

	@Override
	public int read(long position, byte[] buffer, int offset, int count) {
		if (position < 0) {
			throw new IndexOutOfBoundsException("Negative position: " + position);
		}
		if (position >= length) {
			return -1;
		}
		// Clamps the count to the bytes left: position 6 in a region of length 8, asked for 5
		// bytes, copies 2.
		int n = (int) Math.min(count, length - position);
		System.arraycopy(data, start + (int) position, buffer, offset, n);
		return n;
	}

	@Override
	public DataRegion subRegion(long offset, long count) {
		if (offset < 0 || count < 0 || offset + count > length) {
			throw new IndexOutOfBoundsException("Sub-region " + offset + "+" + count + " outside region of " + length);
		}
		// The casts cannot lose bits, because the check above keeps offset and count within
		// length, which is an int.
		return new ByteArrayRegion(data, start + (int) offset, (int) count);
	}

	@Override
	public long readLong(long offset) throws IOException {
		if (offset < 0 || offset + 8 > length) {
			throw new EOFException("Cannot read 8 bytes at " + offset + " of " + length);
		}
		long v = 0;
		// Walks from the highest byte down, shifting each one in, so the byte at offset ends up in
		// the low 8 bits.
		for (int i = 7; i >= 0; i--) {
			v = (v << 8) | (data[start + (int) offset + i] & 0xFF);
		}
		return v;
	}
}
