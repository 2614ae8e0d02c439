/*
 * Browser over a given JmmDNS. Each iterator call subscribes a new listener for the query with a
 * fresh timeout, so iterating twice browses twice.
 */
package com.ralravia.util.net.mdns.jmdns;

import com.ralravia.util.net.mdns.MdnsBrowser;
import com.ralravia.util.net.mdns.MdnsServiceInfo;
import com.ralravia.util.net.mdns.ServiceName;

import java.util.Iterator;

import javax.jmdns.JmmDNS;

class JmdnsBrowser implements MdnsBrowser {

	private final JmmDNS jmmDns;
	private final ServiceName query;
	private final long timeout;

	JmdnsBrowser(final JmmDNS jmmDns, final ServiceName query, final long timeout) {
		this.jmmDns = jmmDns;
		this.query = query;
		this.timeout = timeout;
	}

	@Override
	public Iterator<MdnsServiceInfo> iterator() {
		return new JmdnsServiceListener(jmmDns, query, timeout);
	}

	/**
	 * Leaves the JmmDNS open; AsyncJmdnsBrowserFactory's subclass overrides this to close it.
	 */
	@Override
	public void close() {
		// ignore
	}

}
