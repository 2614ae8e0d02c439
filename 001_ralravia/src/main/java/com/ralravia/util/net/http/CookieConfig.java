/*
 * HttpConfig that holds a credentials provider and a cookie store given at construction. Both
 * getters return those same instances, so callers share the store's state.
 */
package com.ralravia.util.net.http;

import com.ralravia.util.auth.CredentialsProvider;

import java.net.CookieStore;

public class CookieConfig implements HttpConfig {

	private final CredentialsProvider credentials;
	private final CookieStore cookieStore;

	public CookieConfig(final CredentialsProvider credentials, final CookieStore cookieStore) {
		this.credentials = credentials;
		this.cookieStore = cookieStore;
	}

	@Override
	public CredentialsProvider getCredentials() {
		return credentials;
	}

	@Override
	public CookieStore getCookieStore() {
		return cookieStore;
	}

}
