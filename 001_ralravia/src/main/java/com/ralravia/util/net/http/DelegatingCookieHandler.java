package com.ralravia.util.net.http;

import com.ralravia.util.ScopedRegistry;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hands cookies to the {@link CookieHandler} registered in the {@link ScopedRegistry} at the time
 * of each call; with none registered, no cookies are sent or kept.
 */
public class DelegatingCookieHandler extends CookieHandler {

	@Override
	public Map<String, List<String>> get(final URI uri, final Map<String, List<String>> requestHeaders) throws IOException {
		// Looked up anew on each call, so the handler may change between requests.
		final CookieHandler handler = ScopedRegistry.lookup(CookieHandler.class);
		if (handler == null) {
			// An empty map adds no Cookie header to the request.
			return Collections.emptyMap();
		}
		return handler.get(uri, requestHeaders);
	}

	@Override
	public void put(final URI uri, final Map<String, List<String>> responseHeaders) throws IOException {
		final CookieHandler handler = ScopedRegistry.lookup(CookieHandler.class);
		// Without a handler, the response's cookies are dropped.
		if (handler != null) {
			handler.put(uri, responseHeaders);
		}
	}

}
