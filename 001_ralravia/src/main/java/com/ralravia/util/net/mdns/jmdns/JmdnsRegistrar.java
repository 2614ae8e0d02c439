/*
 * Advertises services through a JmmDNS created on the first register call. It remembers each
 * ServiceInfo by port so unregister can withdraw it later. close withdraws every service and shuts
 * the JmmDNS down, logging any failure.
 */
package com.ralravia.util.net.mdns.jmdns;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.ralravia.util.net.mdns.MdnsRegistrar;
import com.ralravia.util.net.mdns.ServiceName;

import java.io.IOException;
import java.util.Map;

import javax.jmdns.JmmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmmDNSImpl;

import org.apache.log4j.Logger;

public class JmdnsRegistrar implements MdnsRegistrar {

	private JmmDNS jmmDns;
	/**
	 * Registering twice on one port replaces the remembered entry, so unregister then withdraws
	 * only the later registration.
	 */
	private final Map<Integer, ServiceInfo> registeredInfos = Maps.newHashMap();

	@Override
	public void register(final ServiceName type, final String name, final int port, final Map<String, String> properties)
		throws IOException {

		if (jmmDns == null) {
			jmmDns = new JmmDNSImpl();
		}

		final String sanitizedName = name.replace(".", "-"); // dots in the instance name become dashes
		// The service is built with weight 0 and priority 0 and is not persistent.
		final ServiceInfo info = ServiceInfo.create(
			ImmutableMap.<ServiceInfo.Fields, String> of(
				ServiceInfo.Fields.Protocol, type.getType().getProtocol(),
				ServiceInfo.Fields.Application, type.getType().getApplication(),
				ServiceInfo.Fields.Domain, type.getDomain(),
				ServiceInfo.Fields.Instance, sanitizedName),
			port, 0, 0, false, properties);

		jmmDns.registerService(info);
		// Recorded only after registerService succeeds, so a registration that throws is not
		// remembered.
		registeredInfos.put(port, info);
	}

	@Override
	public void unregister(final int port) {
		final ServiceInfo info = registeredInfos.remove(port);
		// A port with no remembered registration is ignored.
		if (info != null) {
			jmmDns.unregisterService(info);
		}
	}

	@Override
	public void close() {
		// Nothing to shut down if register was never called.
		if (jmmDns != null) {
			try {
				jmmDns.unregisterAllServices();
				jmmDns.close();
			} catch (final Exception e) {
				Logger.getLogger(getClass()).error("Error closing handler", e);
			}
		}
	}

}
