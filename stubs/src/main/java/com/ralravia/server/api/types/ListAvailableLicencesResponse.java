/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api.types;

import java.util.List;

/**
 * The profiles a server offers and its free workers.
 */
public class ListAvailableLicencesResponse {
	private final List<AvailableProfile> availableProfiles;
	private final int availableWorkers;

	public ListAvailableLicencesResponse(List<AvailableProfile> availableProfiles, int availableWorkers) {
		this.availableProfiles = availableProfiles;
		this.availableWorkers = availableWorkers;
	}

	public List<AvailableProfile> getAvailableProfiles() {
		return availableProfiles;
	}

	public int getAvailableWorkers() {
		return availableWorkers;
	}
}
