/*
 * SSL socket factory whose sockets come from a TLS SSLContext initialised with a
 * TrustAllTrustManager in place of the default trust managers and with a new SecureRandom. Every
 * socket and cipher-suite call is forwarded to that context's factory, so the result of create or
 * of the public constructor can be handed to code that takes a SocketFactory.
 */
package com.ralravia.util.net.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The socket factory uses a trust manager that trusts all
 * certificates. Only use this if you are <em>absolutely sure</em> what the ramifications
 * are.
 */
public class TrustAllSocketFactory
extends SSLSocketFactory
{
	/**
	 * Set once in the constructor and used by every overridden method.
	 */
	private SSLSocketFactory delegate;

	public TrustAllSocketFactory () {
		try {
			// An algorithm lookup or init failure is rethrown unchecked, so construction either
			// yields a working delegate or fails.
			final SSLContext ctx = SSLContext.getInstance ("TLS");
			ctx.init (null, new TrustManager[] { new TrustAllTrustManager () }, new SecureRandom ());
			delegate = ctx.getSocketFactory ();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException ("Error initialising dummy factory", e);
		}
	}

	/**
	 * Create an instance of the socket factory.
	 * @return a new socket factory
	 */
	public static SocketFactory create () {
		return new TrustAllSocketFactory ();
	}

	@Override
	public String[] getDefaultCipherSuites () {
		return delegate.getSupportedCipherSuites ();
	}

	@Override
	public Socket createSocket () throws IOException {
		return delegate.createSocket ();
	}

	@Override
	public String[] getSupportedCipherSuites () {
		return delegate.getSupportedCipherSuites ();
	}

	/**
	 * Layers TLS over an already connected socket for the given host and port; the boolean decides
	 * whether closing the TLS socket also closes the underlying one.
	 */
	@Override
	public Socket createSocket (final Socket socket, final String s, final int i, final boolean b) throws IOException {
		return delegate.createSocket (socket, s, i, b);
	}

	@Override
	public Socket createSocket (final InetAddress address, final int i, final InetAddress address1, final int i1) throws IOException {
		return delegate.createSocket (address, i, address1, i1);
	}

	@Override
	public Socket createSocket (final InetAddress address, final int i) throws IOException {
		return delegate.createSocket (address, i);
	}

	@Override
	public Socket createSocket (final String s, final int i, final InetAddress address, final int i1) throws IOException {
		return delegate.createSocket (s, i, address, i1);
	}

	@Override
	public Socket createSocket (final String s, final int i) throws IOException {
		return delegate.createSocket (s, i);
	}
}
