/*
 * Pairs a service type with a domain; toString builds the query string that listeners subscribe
 * to.
 */
package com.ralravia.util.net.mdns;

public class ServiceName {

	private final ServiceType type;
	private final String domain;

	public ServiceName(final ServiceType type, final String domain) {
		this.type = type;
		this.domain = domain;
	}

	public ServiceName(final String application, final String protocol, final String domain) {
		this(new ServiceType(application, protocol), domain);
	}

	public ServiceType getType() {
		return type;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public String toString() {
		// The domain follows the type's text directly, with a trailing dot, so any separator
		// between them must come from the type's own toString.
		return String.format("%s%s.", type, domain);
	}

}
