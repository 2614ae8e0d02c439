package com.ralravia.util.net.mdns;

/**
 * The type of a DNS-SD service: an application name and a protocol, such as "http" over "tcp".
 */
public class ServiceType {

	private final String application;
	private final String protocol;

	public ServiceType(final String application, final String protocol) {
		this.application = application;
		this.protocol = protocol;
	}

	public String getApplication() {
		return application;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Gives the DNS form with its trailing dot, such as "_http._tcp.".
	 */
	@Override
	public String toString() {
		// The parts are not checked; "http" and "tcp" give "_http._tcp.", and a null part prints
		// as "null".
		return String.format("_%s._%s.", application, protocol);
	}

}
