/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

/**
 * Finds licence servers: here only the one the caller names (the last server used).
 */
public class ServerFinder {
	public List<ServerInfo> findServers(InetSocketAddress lastUsed) {
		if (lastUsed == null) {
			return Collections.emptyList();
		}
		return Collections.singletonList(new ServerInfo(lastUsed));
	}
}
