/*
 * Lets action: URLs be created and parsed; opening a connection on one always throws
 * UnsupportedOperationException.
 */
package com.ralravia.util.net.protocols.action;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler
extends URLStreamHandler
{
	@Override
	protected URLConnection openConnection (final URL u)	throws IOException {
		throw new UnsupportedOperationException ("openConnection not supported for action URLs: " + u);
	}
}
