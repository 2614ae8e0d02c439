package com.ralravia.util.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier for SSL that accepts all hostnames.
 */
public class AcceptAllHostnameVerifier
implements HostnameVerifier
{
	//---------------------------------------------------------------- HostnameVerifier methods

	@Override
	public boolean verify (final String hostname, final SSLSession session) {
		// Every hostname passes, whatever certificate the session holds.
		return true;
	}
}
