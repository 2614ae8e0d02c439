/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api;

import com.ralravia.server.api.client.ClientException;
import com.ralravia.server.api.types.AcquireLicenceRequest;
import com.ralravia.server.api.types.AvailableProfile;
import com.ralravia.server.api.types.ListAvailableLicencesResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;

/**
 * One licence server. Every call first connects to its address; an unreachable server gives a
 * {@link ClientException}. A reachable one lists nothing and refuses every acquisition.
 */
public class ServerInfo {
	private static final int CONNECT_TIMEOUT_MILLIS = 2000;

	private final InetSocketAddress address;

	public ServerInfo(InetSocketAddress address) {
		this.address = address;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public boolean isCompatibleVersion() {
		contact();
		return true;
	}

	/**
	 * The transport the caller hands in is not used: the stand-in only opens a socket.
	 */
	public <T> T createApi(Class<T> api, Object transport) {
		return api.cast(new LicenceApi() {
			@Override
			public ListAvailableLicencesResponse listAvailableLicences(String profile) {
				contact();
				return new ListAvailableLicencesResponse(Collections.<AvailableProfile>emptyList(), 0);
			}

			@Override
			public Map<String, String> acquireLicence(AcquireLicenceRequest request) throws ServerApiException {
				contact();
				throw new ServerApiException("No licence for profile " + request.getProfile() + " is available");
			}

			@Override
			public Boolean check(String token) throws ServerApiException {
				contact();
				return Boolean.FALSE;
			}

			@Override
			public void release(String token) {
				contact();
			}
		});
	}

	private void contact() {
		try (Socket socket = new Socket()) {
			// The callers hand in unresolved addresses, which a socket cannot connect to.
			socket.connect(address.isUnresolved() ? new InetSocketAddress(address.getHostString(), address.getPort()) : address,
					CONNECT_TIMEOUT_MILLIS);
		} catch (IOException e) {
			throw new ClientException("Licence server " + address + " could not be contacted", e);
		}
	}

	@Override
	public String toString() {
		return String.valueOf(address);
	}
}
