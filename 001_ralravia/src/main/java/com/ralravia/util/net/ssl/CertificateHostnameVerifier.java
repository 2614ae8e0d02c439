/*
 * Accepts a TLS host only when the host name is an IP literal that exactly equals the common name
 * in the subject of the peer's first certificate. Every failure is logged at info level and yields
 * false.
 */
package com.ralravia.util.net.ssl;

import com.ralravia.util.net.SocketUtils;

import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

import org.apache.log4j.Logger;

import sun.security.x509.X500Name;

/**
 * Hostname verifier for SSL requests that have an ip-address as hostname
 * and where the server certificate has a matching subject.
 */
public class CertificateHostnameVerifier
implements HostnameVerifier
{
	//---------------------------------------------------------------- HostnameVerifier methods

	@Override
	public boolean verify (final String hostname, final SSLSession session) {
		try {
			if (!SocketUtils.isIpLiteral (hostname)) {
				return false;
			}

			// Index 0 is the peer's own certificate. An empty chain, or a subject that is not an
			// X500Name, falls to the generic catch and returns false.
			final X509Certificate[] certs = session.getPeerCertificateChain ();
			final X500Name subjectName = (X500Name)certs[0].getSubjectDN ();

			if (!hostname.equals (subjectName.getCommonName ())) {
				Logger.getLogger (getClass ()).info ("Hostname " + hostname + " doesn't match CN of certificate " + subjectName.getCommonName ());
				return false;
			}

			return true;
		} catch (UnknownHostException uhx) {
			Logger.getLogger (getClass ()).info ("Unknown host, therefore invalid hostname", uhx);
			return false;
		} catch (SSLPeerUnverifiedException sx) {
			Logger.getLogger (getClass ()).info ("SSL peer unverified", sx);
			return false;
		} catch (Exception x) {
			Logger.getLogger (getClass ()).info ("Unexpected error checking hostname against certificate", x);
			return false;
		}
	}
}
