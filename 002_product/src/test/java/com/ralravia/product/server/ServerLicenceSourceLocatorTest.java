/*
 * Stores the address of a listening loopback socket as the last licence server and checks that the
 * locator offers exactly that one source, described by the address. The socket is then closed, and
 * asking the source for candidates must fail with the could-not-be-contacted message. After that
 * failure the locator must offer no source at all. The After method removes the stored key, so
 * later tests start with no remembered server.
 */
package com.ralravia.product.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceSource;
import com.ralravia.server.api.ServerFinder;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Iterator;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

public class ServerLicenceSourceLocatorTest {
	/**
	 * The node and key the locator reads the last server from, so writing here feeds it directly.
	 */
	private final Preferences preferences = Preferences.userRoot().node("com/ralravia/product/server");

	@After
	public void forgetServer() {
		preferences.remove("LastLicenceServer");
	}

	@Test
	public void lastServerIsAskedAndRefuses() throws Exception {
		ServerLicenceSourceLocator locator = new ServerLicenceSourceLocator(new ServerFinder());
		LicenceSource source;
		// Port 0 takes any free port. The socket accepts connections only while the try block
		// holds it open, so asking for candidates after the block finds the server unreachable.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			String address = server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
			preferences.put("LastLicenceServer", address);
			Iterator<LicenceSource> sources = locator.findSources(null);
			source = sources.next();
			assertFalse(sources.hasNext());
			assertEquals(address, source.getDescription());
		}
		try {
			source.getCandidates();
			fail();
		} catch (LicenceException e) {
			assertEquals("The licence server " + source.getDescription() + " could not be contacted.", e.getMessage());
		}
		// Once contact has failed, the remembered server is no longer offered, so a fresh lookup
		// is empty.
		assertFalse(locator.findSources(null).hasNext());
	}
}
