/*
 * Advertises services over mDNS; unregister identifies a registration only by its port.
 */
package com.ralravia.util.net.mdns;

import com.ralravia.util.Releasable;

import java.io.IOException;
import java.util.Map;

public interface MdnsRegistrar extends Releasable {

	void register(ServiceName type, String name, int port, Map<String, String> properties)
		throws IOException;

	void unregister(int port);

}
