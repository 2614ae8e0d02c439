/*
 * Fallback HttpConfig that builds a new NullCredentialsProvider and a new DefaultCookieStore on
 * every call, so repeated calls never share cookies.
 */
package com.ralravia.util.net.http;

import com.ralravia.util.auth.CredentialsProvider;
import com.ralravia.util.auth.NullCredentialsProvider;

import java.net.CookieStore;

public class DefaultCookieConfig implements HttpConfig {

	@Override
	public CredentialsProvider getCredentials() {
		return new NullCredentialsProvider();
	}

	@Override
	public CookieStore getCookieStore() {
		return new DefaultCookieStore();
	}

}
