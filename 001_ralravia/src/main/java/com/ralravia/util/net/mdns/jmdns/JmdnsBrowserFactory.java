/*
 * Lifecycle-managed factory that shares one lazily created JmmDNS among all the browsers it
 * creates. start or the first createBrowser creates it. stop unregisters its services, closes it
 * and clears the field, so a later call creates a new one.
 */
package com.ralravia.util.net.mdns.jmdns;

import com.ralravia.util.net.mdns.MdnsBrowser;
import com.ralravia.util.net.mdns.MdnsBrowserFactory;
import com.ralravia.util.net.mdns.ServiceName;

import javax.jmdns.JmmDNS;
import javax.jmdns.impl.JmmDNSImpl;

import org.apache.log4j.Logger;
import org.picocontainer.Startable;

public class JmdnsBrowserFactory implements MdnsBrowserFactory, Startable {

	private JmmDNS jmmDns;

	@Override
	public void start() {
		ensureStarted();
	}

	private void ensureStarted() {
		if (jmmDns == null) {
			jmmDns = new JmmDNSImpl();
		}
	}

	@Override
	public void stop() {
		try {
			jmmDns.unregisterAllServices();
			jmmDns.close();
			jmmDns = null;
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error("Error closing handler", e);
		}
	}

	@Override
	public MdnsBrowser createBrowser(final ServiceName type, final long timeout) {
		ensureStarted();

		return new JmdnsBrowser(jmmDns, type, timeout);
	}

}
