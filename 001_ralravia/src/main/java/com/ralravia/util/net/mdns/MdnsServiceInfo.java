/*
 * Read-only view of a discovered service's addresses, port and string properties.
 */
package com.ralravia.util.net.mdns;

import java.net.InetAddress;
import java.util.List;

public interface MdnsServiceInfo {

	@Deprecated
	InetAddress getAddress();

	List<InetAddress> getAddresses();

	int getPort();

	String getProperty(String name);

}
