/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api.types;

import java.util.Map;

/**
 * A profile a server offers: the licence properties and how many are left.
 */
public class AvailableProfile {
	private final Map<String, String> properties;
	private final int remaining;

	public AvailableProfile(Map<String, String> properties, int remaining) {
		this.properties = properties;
		this.remaining = remaining;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public int getRemaining() {
		return remaining;
	}
}
