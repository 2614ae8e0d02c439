/*
 * Adapts a DataRegion to an InputStream by keeping its own position. read and skip advance that
 * position, and mark and reset save and restore it.
 */
package com.ralravia.region;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a {@link DataRegion} from its start to its end.
 */
public class RegionInputStream extends InputStream {
	private final DataRegion region;
	private long position;
	private long mark;

	public RegionInputStream(DataRegion region) {
		this.region = region;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		int n = read(one, 0, 1);
		return n <= 0 ? -1 : one[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// A zero-length request returns 0 rather than -1, even at the end.
		if (len == 0) {
			return 0;
		}
		int n = region.read(position, b, off, len);
		if (n > 0) {
			position += n;
		}
		return n;
	}

	@Override
	public long skip(long n) {
		// The clamps keep a negative or oversized skip from moving position below its value or
		// past the region's length.
		long skipped = Math.max(0, Math.min(n, region.length() - position));
		position += skipped;
		return skipped;
	}

	@Override
	public int available() {
		return (int) Math.min(Integer.MAX_VALUE, region.length() - position);
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public synchronized void mark(int readlimit) {
		// readlimit is ignored, since the region can be read again at any position.
		mark = position;
	}

	@Override
	public synchronized void reset() {
		position = mark;
	}
}
