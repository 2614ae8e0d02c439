package com.ralravia.util.net;

import java.net.InetSocketAddress;

/**
 * Text forms of socket addresses.
 */
public final class AddressUtils {

	private AddressUtils() {
	}

	/**
	 * Formats an address as "host:port", with an IPv6 host in brackets, such as "[::1]:80". The
	 * host name is used where known, else the IP address; no name lookup is made.
	 */
	public static String format(final InetSocketAddress address) {
		final String host = address.getHostString();
		// A colon in the host can only come from IPv6, so the brackets keep it apart from the
		// port.
		return (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ":" + address.getPort();
	}

	/**
	 * Parses "host", "host:port", "[IPv6]" or "[IPv6]:port" into an unresolved address, using the
	 * default port where none is given.
	 *
	 * @throws IllegalArgumentException if the port is not a number in range
	 */
	public static InetSocketAddress parse(final String text, final int defaultPort) {
		// Trimmed first so that surrounding spaces reach neither host nor port.
		final String s = text.trim();
		String host = s;
		String port = null;
		if (s.startsWith("[")) {
			final int end = s.indexOf(']');
			if (end < 0) {
				throw new IllegalArgumentException("Missing ']' in address: " + text);
			}
			host = s.substring(1, end);
			if (s.length() > end + 1) {
				if (s.charAt(end + 1) != ':') {
					throw new IllegalArgumentException("Unexpected text after ']' in address: " + text);
				}
				// Everything after "]:" is the port, so "[::1]:" gives an empty port, which fails
				// to parse.
				port = s.substring(end + 2);
			}
		} else if (s.indexOf(':') >= 0 && s.indexOf(':') == s.lastIndexOf(':')) {
			// One colon separates the port; more than one is a bare IPv6 address.
			host = s.substring(0, s.indexOf(':'));
			port = s.substring(s.indexOf(':') + 1);
		}
		final int portNumber;
		try {
			// "::1" has two colons, so it stays whole with the default port. An empty port, as in
			// "host:", throws here. The range is checked by createUnresolved, which throws for
			// ports outside 0 to 65535.
			portNumber = port == null ? defaultPort : Integer.parseInt(port);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid port in address: " + text, e);
		}
		// Unresolved, so no name lookup happens here.
		return InetSocketAddress.createUnresolved(host, portNumber);
	}
}
