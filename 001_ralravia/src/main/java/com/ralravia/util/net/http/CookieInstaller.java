/*
 * Registers a CookieManager over the given store in ScopedRegistry and installs
 * DelegatingCookieHandler as the JVM default. Uninstall only drops the registry entry and leaves
 * the default handler set.
 */
package com.ralravia.util.net.http;

import com.ralravia.util.ScopedRegistry;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;

public class CookieInstaller {

	private CookieInstaller() {
	}

	public static void install(final CookieStore cookieStore) {
		ScopedRegistry.register(CookieHandler.class, new CookieManager(cookieStore, null));

		CookieHandler.setDefault(new DelegatingCookieHandler());
	}

	public static void uninstall() {
		ScopedRegistry.unregister(CookieHandler.class);
	}

}
