/*
 * Both trust checks have empty bodies, so neither ever throws and every chain passes. No issuers
 * are named.
 */
package com.ralravia.util.net.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts every certificate chain, for {@link TrustAllSocketFactory}.
 */
public class TrustAllTrustManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array rather than null, so callers can iterate it.
		return new X509Certificate[0];
	}
}
