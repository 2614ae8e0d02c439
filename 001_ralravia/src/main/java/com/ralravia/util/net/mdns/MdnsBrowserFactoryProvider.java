/*
 * Chooses the browser factory by host OS: a new MacServiceBrowser on a Mac, otherwise a new
 * AsyncJmdnsBrowserFactory. Each call builds a fresh instance.
 */
package com.ralravia.util.net.mdns;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;
import com.ralravia.util.net.mdns.jmdns.AsyncJmdnsBrowserFactory;
import com.ralravia.util.net.mdns.mac.MacServiceBrowser;

public class MdnsBrowserFactoryProvider implements Provider<MdnsBrowserFactory> {

	@Override
	public MdnsBrowserFactory get() throws Exception {
		if (OperatingSystem.current().isMac()) {
			return new MacServiceBrowser();
		} else {
			return new AsyncJmdnsBrowserFactory();
		}
	}

}
