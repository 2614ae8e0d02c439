package com.ralravia.jna.macosx.coreservices;

import com.ralravia.jna.macosx.corefoundation.TypeRef;
import com.sun.jna.Pointer;

/**
 * A CFNetServiceBrowserRef: searches for services and reports them to its callback. Closing
 * invalidates and releases the browser.
 */
public class NetServiceBrowser extends TypeRef implements AutoCloseable {
	private static final CoreServicesLibrary lib = CoreServicesLibrary.INSTANCE;

	/**
	 * Held so the native side never calls a collected callback.
	 */
	private NetServiceBrowserCallback callback;

	public NetServiceBrowser() {
	}

	public NetServiceBrowser(final Pointer pointer) {
		super(pointer);
	}

	public static NetServiceBrowser create(final NetServiceBrowserCallback callback, final NetServiceClientContext context) {
		final Pointer browser = lib.CFNetServiceBrowserCreate(null, callback, context);
		if (browser == null) {
			throw new IllegalStateException("Error creating service browser");
		}
		final NetServiceBrowser result = new NetServiceBrowser(browser);
		// Set only once creation has succeeded.
		result.callback = callback;
		return result;
	}

	/**
	 * Searches the domain for services of the type, blocking until the search is stopped.
	 */
	public void search(final String domain, final String type) {
		final Pointer cfDomain = CFStrings.create(domain);
		final Pointer cfType = CFStrings.create(type);
		try {
			final StreamError error = new StreamError();
			// error is read and checked only when the search call returns false.
			if (lib.CFNetServiceBrowserSearchForServices(getPointer(), cfDomain, cfType, error) == 0) {
				error.read();
				error.check();
			}
		} finally {
			CFStrings.release(cfDomain);
			CFStrings.release(cfType);
		}
	}

	public void stop() {
		// The error structure is required by the call; its contents are not checked.
		lib.CFNetServiceBrowserStopSearch(getPointer(), new StreamError());
	}

	@Override
	public void close() {
		// Invalidated before the release so no callback arrives for a freed browser.
		lib.CFNetServiceBrowserInvalidate(getPointer());
		lib.CFRelease(getPointer());
		// Dropped only after the native side can no longer call it.
		callback = null;
	}
}
