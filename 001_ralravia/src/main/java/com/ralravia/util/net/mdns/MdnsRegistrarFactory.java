/*
 * Picks the registrar by host OS and returns a new MacServiceRegistrar on a Mac or a new
 * JmdnsRegistrar elsewhere, on each call.
 */
package com.ralravia.util.net.mdns;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;
import com.ralravia.util.net.mdns.jmdns.JmdnsRegistrar;
import com.ralravia.util.net.mdns.mac.MacServiceRegistrar;

public class MdnsRegistrarFactory implements Provider<MdnsRegistrar> {

	@Override
	public MdnsRegistrar get() {
		if (OperatingSystem.current().isMac()) {
			return new MacServiceRegistrar();
		} else {
			return new JmdnsRegistrar();
		}
	}

}
