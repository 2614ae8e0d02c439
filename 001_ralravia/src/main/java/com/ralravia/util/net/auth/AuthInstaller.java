/*
 * Wires credential handling into the JVM. It stores the provider and validator under AuthConfig in
 * ScopedRegistry, replaces the HTTP auth cache with one that never stores, and sets
 * DelegatingAuthenticator as the default authenticator.
 */
package com.ralravia.util.net.auth;

import com.ralravia.util.ScopedRegistry;
import com.ralravia.util.auth.CredentialsProvider;
import com.ralravia.util.auth.CredentialsValidator;

import java.net.Authenticator;

import sun.net.www.protocol.http.AuthCacheValue;

/**
 * Installs the default credential handling system for java.
 *
 */
public class AuthInstaller {

	private AuthInstaller() {
	}

	public static void install(CredentialsProvider credentialsProvider, CredentialsValidator lookup) {
		ScopedRegistry.register(AuthConfig.class, new AuthConfig(credentialsProvider, lookup));

		// With no cached entries, each challenge goes back through the authenticator, so the
		// current registry entry is consulted every time.
		AuthCacheValue.setAuthCache(new NullAuthCache());

		Authenticator.setDefault(new DelegatingAuthenticator());
	}

	public static void uninstall() {
		// Only removes the registry entry; the authenticator stays installed and returns null
		// while no AuthConfig is found.
		ScopedRegistry.unregister(AuthConfig.class);
	}

}
