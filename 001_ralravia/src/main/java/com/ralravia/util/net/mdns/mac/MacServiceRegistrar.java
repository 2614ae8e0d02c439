/*
 * Advertises services over mDNS, keeping at most one registration per port in a map that every
 * public method locks. Each ServiceRegistration wraps a native NetService built from the domain,
 * type, name, port and TXT records. Its start runs the native register call on a thread of its
 * own, and its stop cancels that call, joins the thread and closes the native service. A
 * registration is started after it is stored and stopped after it is removed.
 */
package com.ralravia.util.net.mdns.mac;

import com.google.common.collect.Maps;
import com.ralravia.util.ThreadUtil;
import com.ralravia.util.net.mdns.MdnsRegistrar;
import com.ralravia.util.net.mdns.ServiceName;

import java.io.IOException;
import java.util.Map;

import net.jcip.annotations.GuardedBy;

/**
 * Implementation of {@link MdnsRegistrar} for Mac OS X.
 */
public class MacServiceRegistrar
implements MdnsRegistrar
{
	//---------------------------------------------------------------- Variables

	@GuardedBy ("servicesByPort")
	private final Map<Integer, ServiceRegistration> servicesByPort = Maps.newHashMap ();

	//------------------------------------------------------------ Public Interface

	@Override
	public void register (final ServiceName serviceName, final String serviceCtrlerName,
							final int portNum, final Map<String, String> txtRecords)
	throws IOException
	{
		// The check and the insert share one lock, so two callers cannot both claim the same port.
		synchronized (servicesByPort) {
			// A second register on a port already in use throws without touching the existing
			// registration, so the caller must unregister that port first.
			if (servicesByPort.containsKey (portNum)) {
				throw new IllegalArgumentException ("Service already present on port " + portNum);
			}

			final ServiceRegistration reg = new ServiceRegistration (serviceName, serviceCtrlerName, portNum, txtRecords);
			servicesByPort.put (portNum, reg);
			reg.start ();
		}
	}

	@Override
	public void unregister (final int portNum) {
		synchronized (servicesByPort) {
			// An unknown port is ignored. Removal and stop both happen under the lock, so a
			// register for the same port waits until the old registration has fully stopped.
			final ServiceRegistration service = servicesByPort.remove (portNum);
			if (service != null) {
				service.stop ();
			}
		}
	}

	public void close () {
		synchronized (servicesByPort) {
			for (final ServiceRegistration ss : servicesByPort.values ()) {
				ss.stop ();
			}
			servicesByPort.clear ();
		}
	}

	//---------------------------------------------------------------- Inner Classes

	private static class ServiceRegistration
	{
		private final com.ralravia.jna.macosx.coreservices.NetService nativeRegistration;

		@GuardedBy ("this")
		private Thread thread;

		private ServiceRegistration (final ServiceName serviceName, final String serviceCtrlerName,
										final int portNum, final Map<String, String> txtRecords)
		{
			nativeRegistration = com.ralravia.jna.macosx.coreservices.NetService.create (serviceName.getDomain (),
				serviceName.getType ().toString (), serviceCtrlerName, portNum);
			nativeRegistration.setTxtRecords (txtRecords);
		}

		private synchronized void start () {
			// Each registration may be started only once.
			if (thread != null) {
				throw new IllegalStateException ("Already started");
			}

			// The native registration blocks, so it runs on its own thread
			final Runnable runnable = new Runnable ()
			{
				@Override
				public void run () {
					nativeRegistration.register ();
				}
			};

			thread = new Thread (runnable, "ServiceRegistration");
			thread.start ();
		}

		private synchronized void stop () {
			if (thread == null) {
				throw new IllegalStateException ("Not running");
			}

			// cancel comes before the join because the thread is inside the blocking register
			// call. thread is cleared only once the join returns, and close in finally releases
			// the native service even if cancel or the join fails.
			try {
				nativeRegistration.cancel ();
				ThreadUtil.join (thread);
				thread = null;
			} finally {
				nativeRegistration.close ();
			}
		}
	}
}
