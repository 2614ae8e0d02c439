/*
 * Immutable pair of a credentials provider and a credentials validator. AuthInstaller registers it
 * in ScopedRegistry, and DelegatingAuthenticator reads it back on each authentication request.
 */
package com.ralravia.util.net.auth;

import com.ralravia.util.auth.CredentialsProvider;
import com.ralravia.util.auth.CredentialsValidator;

class AuthConfig {

	private final CredentialsProvider credentials;
	private final CredentialsValidator lookup;

	AuthConfig(final CredentialsProvider credentials, final CredentialsValidator lookup) {
		this.credentials = credentials;
		this.lookup = lookup;
	}

	public CredentialsProvider getCredentials() {
		return credentials;
	}

	public CredentialsValidator getLookup() {
		return lookup;
	}

}
