package com.ralravia.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Socket address helpers.
 */
public final class SocketUtils {

	private static final Pattern IPV4_LITERAL = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
	/**
	 * Any text with a colon made of hex digits, dots and an optional %zone matches, with or
	 * without brackets.
	 */
	private static final Pattern IPV6_LITERAL = Pattern.compile("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.%]*\\]?");

	private SocketUtils() {
	}

	/**
	 * Tells whether the host is written as an IP address rather than a name. No name lookup is
	 * made.
	 *
	 * @throws UnknownHostException if it looks like an IP address but is not a valid one, such as
	 *             "300.1.1.1"
	 */
	public static boolean isIpLiteral(final String host) throws UnknownHostException {
		// Names such as "localhost" return false here, before any call to InetAddress.
		if (!IPV4_LITERAL.matcher(host).matches() && !IPV6_LITERAL.matcher(host).matches()) {
			return false;
		}
		// A literal is only parsed, never looked up.
		InetAddress.getByName(host);
		return true;
	}
}
