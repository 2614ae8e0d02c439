/*
 * Immutable value for one discovered service: its addresses, port and text properties. These are
 * copied into Guava immutable collections, so later changes to the caller's list or map do not
 * show through.
 */
package com.ralravia.util.net.mdns;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MdnsService implements MdnsServiceInfo {

	private final List<InetAddress> addresses;
	private final int port;
	private final Map<String, String> properties;

	public MdnsService(final List<InetAddress> addresses, final int port, final Map<String, String> properties) {
		// Guava's copyOf rejects null elements, and for the map null keys and values, with a
		// NullPointerException.
		this.addresses = ImmutableList.copyOf(addresses);
		this.port = port;
		this.properties = ImmutableMap.copyOf(properties);
	}

	@Override
	public InetAddress getAddress() {
		// Returns the first address and throws IndexOutOfBoundsException when the list is empty.
		return addresses.get(0);
	}

	@Override
	public List<InetAddress> getAddresses() {
		return addresses;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public String getProperty(final String name) {
		// Returns null when no property has this name.
		return properties.get(name);
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
			.append("addresses", addresses)
			.append("port", port)
			.append("properties", properties)
			.toString();
	}

}
