/*
 * Answers JDK authentication challenges by looking up the AuthConfig registered in ScopedRegistry
 * and asking its credentials provider for a username and password for the requesting host and
 * port.
 */
package com.ralravia.util.net.auth;

import com.ralravia.util.ScopedRegistry;
import com.ralravia.util.auth.Credentials;
import com.ralravia.util.auth.CredentialsProvider;
import com.ralravia.util.auth.CredentialsValidator;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Arrays;

/**
 * Installed as the default authenticator; delegates credential lookup to the
 * registered credentials provider.
 *
 */
class DelegatingAuthenticator extends Authenticator {

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {

		final AuthConfig authConfig = ScopedRegistry.lookup(AuthConfig.class);

		// No config is registered, for example after uninstall, so no credentials are offered.
		if (authConfig == null) {
			return null;
		}

		final CredentialsProvider credentialsProvider = authConfig.getCredentials();
		final CredentialsValidator credentialsValidator = authConfig.getLookup();

		final URL requestingURL = getRequestingURL();
		int port = requestingURL != null ? requestingURL.getPort() : getRequestingPort();

		if (port == -1 && requestingURL != null) {
			port = requestingURL.getDefaultPort();
		}

		final Credentials credentials = credentialsProvider.provide(new InetSocketAddress(requestingURL != null ? requestingURL.getHost() : getRequestingHost(), port), credentialsValidator);
		if (credentials != null) {
			final char[] password = credentials.getPassword();

			try {

				return new PasswordAuthentication(credentials.getUsername(), password);

			} finally {
				if (password != null) {
					// PasswordAuthentication keeps its own copy of the password, so the provider's
					// array is zeroed once the result is built, even if construction throws.
					Arrays.fill(password, (char) 0);
				}
			}
		}

		return null;
	}

}
