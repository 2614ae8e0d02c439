/*
 * Finds mDNS services on macOS through the CoreServices NetServiceBrowser reached over JNA. Every
 * iterator call builds a BrowseIterator that owns one native browser and one thread that runs the
 * search. Results come back through handleResult, which resolves each service and offers its
 * addresses and port to the queue of ServiceQueueIterator. onFinish stops the search, joins the
 * thread and closes the browser.
 */
package com.ralravia.util.net.mdns.mac;

import com.ralravia.jna.macosx.corefoundation.OptionFlags;
import com.ralravia.jna.macosx.corefoundation.TypeRef;
import com.ralravia.jna.macosx.coreservices.CoreServicesLibrary;
import com.ralravia.jna.macosx.coreservices.NetServiceClientContext;
import com.ralravia.jna.macosx.coreservices.StreamError;
import com.ralravia.util.ThreadUtil;
import com.ralravia.util.net.mdns.MdnsBrowser;
import com.ralravia.util.net.mdns.MdnsBrowserFactory;
import com.ralravia.util.net.mdns.MdnsService;
import com.ralravia.util.net.mdns.MdnsServiceInfo;
import com.ralravia.util.net.mdns.ServiceName;
import com.ralravia.util.net.mdns.ServiceQueueIterator;
import com.sun.jna.Pointer;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class MacServiceBrowser
implements MdnsBrowserFactory
{
	@Override
	public MdnsBrowser createBrowser (final ServiceName context, final long timeoutMs) {
		return new ServiceBrowse (context, timeoutMs);
	}

	private class ServiceBrowse
	implements MdnsBrowser
	{
		private final ServiceName context;
		private final long timeout;

		public ServiceBrowse (final ServiceName context, final long timeoutMs) {
			this.context = context;
			timeout = timeoutMs;
		}

		public void close () {
		}

		@Override
		public Iterator<MdnsServiceInfo> iterator () {
			final BrowseIterator iterator = new BrowseIterator (context, timeout);
			iterator.start ();
			return iterator;
		}
	}

	private class BrowseIterator
	extends ServiceQueueIterator
	implements com.ralravia.jna.macosx.coreservices.NetServiceBrowserCallback
	{
		/**
		 * Built before the constructor body runs, with this iterator as the callback; the search
		 * itself waits until start launches the thread.
		 */
		private final com.ralravia.jna.macosx.coreservices.NetServiceBrowser cfBrowser =
			com.ralravia.jna.macosx.coreservices.NetServiceBrowser.create (this, new NetServiceClientContext ());
		private final Thread thread;

		public BrowseIterator (final ServiceName context, final long timeoutMs) {
			super (timeoutMs);
			thread = new Thread (new Runnable () {
				@Override
				public void run () {
					cfBrowser.search (context.getDomain (), context.getType ().toString ());
				}
			});
		}

		public void start () {
			thread.start ();
		}

		public void handleResult (final com.ralravia.jna.macosx.coreservices.NetServiceBrowser browser, final OptionFlags flags,
									final TypeRef service, final StreamError error, final Pointer context)
		{
			if (error != null) error.check ();

			// Only results of the CFNetService type are resolved; null results and results of
			// other types are ignored.
			if (service != null && CoreServicesLibrary.INSTANCE.CFNetServiceGetTypeID ().equals (service.getTypeId ())) {
				// retain holds the service while it is resolved, and try-with-resources releases
				// it on every path.
				try (final com.ralravia.jna.macosx.coreservices.NetService cs =
						new com.ralravia.jna.macosx.coreservices.NetService (service.getPointer ()).retain ()) {
					try {
						// Resolution waits up to 6000 ms, a limit separate from timeoutMs; the TXT
						// map offered with each service is always empty.
						cs.resolve (6000L);
						offer (new MdnsService (java.util.Arrays.asList (java.net.InetAddress.getAllByName (cs.getHostName ())), cs.getPort (), java.util.Collections.<String, String>emptyMap ()));
					} catch (final Exception e) {
						Logger.getLogger (getClass ()).error ("Error resolving service", e);
					}
				}
			}
		}

		@Override
		protected void onFinish () {
			// close sits in finally so the native browser is released even if stop or the join
			// fails.
			try {
				cfBrowser.stop ();
				ThreadUtil.join (thread);
			} finally {
				cfBrowser.close ();
			}
		}
	}
}
