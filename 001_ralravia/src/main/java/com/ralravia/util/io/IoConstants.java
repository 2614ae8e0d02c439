package com.ralravia.util.io;

/**
 * Constants shared by stream code.
 */
public final class IoConstants {
	/**
	 * Size of the buffers used when copying streams.
	 */
	public static final int BUFFER_SIZE = 8192;

	private IoConstants() {
	}
}
