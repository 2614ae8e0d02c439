/*
 * Gives each browser its own JmmDNS instance and, on close, shuts that instance down on a new
 * background thread so close returns at once. Failures during shutdown are only logged.
 */
package com.ralravia.util.net.mdns.jmdns;

import com.ralravia.util.net.mdns.MdnsBrowser;
import com.ralravia.util.net.mdns.MdnsBrowserFactory;
import com.ralravia.util.net.mdns.ServiceName;

import javax.jmdns.JmmDNS;
import javax.jmdns.impl.JmmDNSImpl;

import org.apache.log4j.Logger;

public class AsyncJmdnsBrowserFactory implements MdnsBrowserFactory {

	private JmmDNS createJmmDns() {
		return new JmmDNSImpl();
	}

	private void closeAsync(final JmmDNS jmmDns) {
		new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						jmmDns.close();
					} catch (final Exception e) {
						Logger.getLogger(getClass()).error("Error closing handler", e);
					}
				}
			}).start();
	}

	@Override
	public MdnsBrowser createBrowser(final ServiceName type, final long timeout) {
		final JmmDNS jmmDns = createJmmDns();

		// The anonymous subclass replaces JmdnsBrowser's no-op close, so the JmmDNS lives exactly
		// as long as its browser.
		return new JmdnsBrowser(jmmDns, type, timeout) {
				@Override
				public void close() {
					closeAsync(jmmDns);
				}
			};
	}

}
