/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api;

import com.ralravia.server.api.types.AcquireLicenceRequest;
import com.ralravia.server.api.types.ListAvailableLicencesResponse;

import java.util.Map;

/**
 * The calls a licence server answers.
 */
public interface LicenceApi {
	ListAvailableLicencesResponse listAvailableLicences(String profile);

	Map<String, String> acquireLicence(AcquireLicenceRequest request) throws ServerApiException;

	Boolean check(String token) throws ServerApiException;

	void release(String token);
}
