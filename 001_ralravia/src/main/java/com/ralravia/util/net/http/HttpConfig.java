/*
 * Supplies the credentials provider and the cookie store used for HTTP access.
 */
package com.ralravia.util.net.http;

import com.ralravia.util.auth.CredentialsProvider;

import java.net.CookieStore;

public interface HttpConfig {

	CredentialsProvider getCredentials();

	CookieStore getCookieStore();

}
