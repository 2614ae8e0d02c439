package com.ralravia.guid;

/**
 * A 128-bit globally unique identifier.
 */
public final class Guid {
	private final byte[] bytes;

	private Guid(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Parses the text form "53F56307-B6BF-11D0-94F2-00A0C91EFB8B", with or without braces.
	 *
	 * @throws IllegalArgumentException if the text is not a GUID
	 */
	public static Guid parse(String text) {
		// Whitespace goes before the brace check, so " {...} " parses as well.
		String hex = text.trim();
		if (hex.startsWith("{") && hex.endsWith("}")) {
			hex = hex.substring(1, hex.length() - 1);
		}
		if (!hex.matches("[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}")) {
			throw new IllegalArgumentException("Not a GUID: " + text);
		}
		// With the dashes gone 32 hex digits remain, two per byte: "53F56307..." gives 0x53, 0xF5,
		// 0x63, 0x07.
		hex = hex.replace("-", "");
		byte[] bytes = new byte[16];
		for (int i = 0; i < 16; i++) {
			// The cast keeps the low eight bits, so "FB" (251) is stored as -5.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new Guid(bytes);
	}

	/**
	 * @return the 16 bytes in the order they are written, each field most significant byte first
	 */
	public byte[] toBytes() {
		// A copy, so callers cannot change this GUID.
		return bytes.clone();
	}
}
