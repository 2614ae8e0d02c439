/*
 * Opens resource: URLs by looking up the URL path as a class resource and returning that
 * resource's own connection.
 */
package com.ralravia.util.net.protocols.resource;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler
extends URLStreamHandler
{
	@Override
	protected URLConnection openConnection (final URL u) throws IOException {
		// A path without a leading '/' resolves against this handler's package.
		final URL res = getClass ().getResource (u.getPath ());
		if (res == null) {
			throw new IOException ("Resource " + u.getPath () + " could not be found");
		}

		return res.openConnection ();
	}
}
