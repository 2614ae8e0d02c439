/*
 * Auth cache that holds nothing: puts and removes are ignored and every lookup returns null, so
 * credentials are never reused between requests.
 */
package com.ralravia.util.net.auth;

import sun.net.www.protocol.http.AuthCache;
import sun.net.www.protocol.http.AuthCacheValue;

/**
 * A cache which always misses.
 *
 */
class NullAuthCache implements AuthCache {

	@Override
	public void put(final String key, final AuthCacheValue value) {
	}

	@Override
	public AuthCacheValue get(final String key, final String s) {
		return null;
	}

	@Override
	public void remove(final String key, final AuthCacheValue value) {
	}

}
