/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api.types;

/**
 * A request for one licence of a profile with a number of workers; made as a bean.
 */
public interface AcquireLicenceRequest {
	String getProfile();

	void setProfile(String profile);

	int getWorkerCount();

	void setWorkerCount(int workerCount);
}
