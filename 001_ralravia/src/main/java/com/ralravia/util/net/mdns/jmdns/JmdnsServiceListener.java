/*
 * Turns JmmDNS resolution events into a timed iterator. The constructor subscribes to the query's
 * string form, and each resolved service is converted to an MdnsService and queued. When iteration
 * ends, the subscription is removed. Add and remove events are ignored, so only fully resolved
 * services are yielded.
 */
package com.ralravia.util.net.mdns.jmdns;

import com.google.common.collect.ImmutableMap;
import com.ralravia.util.net.mdns.MdnsService;
import com.ralravia.util.net.mdns.MdnsServiceInfo;
import com.ralravia.util.net.mdns.ServiceName;
import com.ralravia.util.net.mdns.ServiceQueueIterator;

import java.util.Arrays;
import java.util.Enumeration;

import javax.jmdns.JmmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

class JmdnsServiceListener extends ServiceQueueIterator implements ServiceListener {

	private final JmmDNS jmmDns;
	private final ServiceName query;

	JmdnsServiceListener(final JmmDNS jmmDns, final ServiceName query, final long timeout) {
		super(timeout);

		this.jmmDns = jmmDns;
		this.query = query;

		// Subscribing here means events can arrive before iteration begins; they wait in the queue
		// until read.
		jmmDns.addServiceListener(query.toString(), this);
	}

	@Override
	public void serviceAdded(final ServiceEvent event) {
	}

	@Override
	public void serviceResolved(final ServiceEvent event) {
		offer(toService(event.getInfo()));
	}

	@Override
	public void serviceRemoved(final ServiceEvent event) {
	}

	private MdnsServiceInfo toService(final ServiceInfo info) {
		final ImmutableMap.Builder<String, String> properties = ImmutableMap.builder();

		final Enumeration<String> names = info.getPropertyNames();

		while(names.hasMoreElements()) {
			final String name = names.nextElement();
			// Each property is read back in string form and copied into an immutable map.
			properties.put(name, info.getPropertyString(name));
		}

		// Keeps every address of the service, in the order JmmDNS returns them.
		return new MdnsService(Arrays.asList(info.getInetAddresses()), info.getPort(), properties.build());
	}

	@Override
	protected void onFinish() {
		jmmDns.removeServiceListener(query.toString(), this);
	}

}
