package com.ralravia.util.net;

/**
 * Formats hardware addresses.
 */
public final class MacAddressFormatter {

	private MacAddressFormatter() {
	}

	/**
	 * Formats the bytes as lower-case hex pairs joined by colons, such as "00:1a:2b:3c:4d:5e".
	 */
	public static String format(final byte[] mac) {
		// An empty array gives an empty string.
		final StringBuilder builder = new StringBuilder(mac.length * 3);
		for (final byte b : mac) {
			if (builder.length() > 0) {
				builder.append(':');
			}
			// b & 0xFF gives 0 to 255, so the byte -1 prints as "ff".
			builder.append(String.format("%02x", b & 0xFF));
		}
		return builder.toString();
	}
}
