/*
 * Forwards every CookieStore call unchanged to the in-memory store of a CookieManager made for
 * this instance.
 */
package com.ralravia.util.net.http;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A cookie store held in memory: the one the JDK's {@link CookieManager} makes by default.
 */
public class DefaultCookieStore implements CookieStore {

	/**
	 * Each instance makes its own CookieManager, so separate instances never share cookies.
	 */
	private final CookieStore store = new CookieManager().getCookieStore();

	@Override
	public void add(final URI uri, final HttpCookie cookie) {
		store.add(uri, cookie);
	}

	@Override
	public List<HttpCookie> get(final URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(final URI uri, final HttpCookie cookie) {
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		return store.removeAll();
	}

}
