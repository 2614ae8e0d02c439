package com.ralravia.util.win32;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.ralravia.security.ExecutorShutdownAction;

import java.security.AccessController;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class WmiConnection {
	private final static Logger logger = Logger.getLogger(WmiConnection.class);

	private final Variant server;
	private final Variant user;
	private final Variant password;
	private final Variant locale;


	static {
		// name of the JACOB native library to load
		System.setProperty("jacob.dll.name", "Jacob");
	}

	/**
	 * Local machine connection.
	 */
	public WmiConnection() {
		// All four fields are null here, and a null server selects the no-argument local
		// ConnectServer call.
		this.server =
		this.user =
		this.password =
		this.locale = null;
	}

	/**
	 * Local/remote connection, arguments for "SWbemLocator.ConnectServer" COM method.
	 *
	 * @param server remote host name
	 * @param user user name
	 * @param password password
	 * @param locale locale
	 */
	public WmiConnection(String server, String user, String password, String locale) {
		this.server = new Variant(server);
		this.user = new Variant(user);
		this.password = new Variant(password);
		this.locale = new Variant(locale);
	}


	public interface VariantConverter<V> {
		V convert(Variant variant) throws Exception;
	}

	/**
	 * Runs one WMI connect on a fresh single worker thread and passes the connection Variant to
	 * the converter. The converter must finish its COM work inside convert, because the COM thread
	 * is released right after it returns.
	 */
	public <V> V executeConnected(final VariantConverter<V> variantConverter) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
        	// COM calls run on a single worker thread
	        return executor.submit(new Callable<V>() {
	            @Override
	            public V call() throws Exception {
	                try {
	                	ActiveXComponent oWMIService = new ActiveXComponent("WbemScripting.SWbemLocator");

	                    final Variant vVariant;
	                    if (WmiConnection.this.server == null) {
	                    	// local
	                    	vVariant = oWMIService.invoke("ConnectServer");
	                    } else {
		                	vVariant = oWMIService.invoke(
		                			"ConnectServer",
		                			new Variant[] {
		                					WmiConnection.this.server,
		                					WmiConnection.this.user,
		                					WmiConnection.this.password,
		                					WmiConnection.this.locale});
	                    }

	                    return variantConverter.convert(vVariant);

	                } finally {
	                	try {
	                		// The release runs on the worker thread that made the COM calls, even
	                		// when connecting or converting throws.
	                		ComThread.Release();  //cleanup
	                	} catch (Exception e) {
	                		Logger.getLogger(getClass())
	                			.warn("ComThread.Release() threw an exception within finally. Ignored.", e);
	                	}
	                }
	            }
	        }).get();

		} catch (InterruptedException e) {
			// restore the interrupted flag
	        Thread.currentThread().interrupt();
	        // Interruption is rethrown unchecked, after the flag is restored, so callers of this
	        // method need no checked exceptions.
	        throw new IllegalStateException(e);

		} catch (ExecutionException e) {
			// bubbling up the cause
			throw new IllegalStateException("Unexpected exception thrown: " + e.getMessage(), e);

		} finally {
			// shut down the executor in a privileged block
			AccessController.doPrivileged(new ExecutorShutdownAction(executor));
        }
	}


	public static Integer getIntProperty(Dispatch comObj, String name) {
		try {
			Variant v = Dispatch.call(comObj, name);
			// A VT_NULL result maps to null rather than 0, so an absent value can be told apart
			// from zero.
			return v.getvt() == Variant.VariantNull ? null : Integer.valueOf(v.getInt());

		} catch (ComFailException e) {
			// note: there will be no clear difference between the property not found exception
			// and some other error.
			logger.warn(
					"COM exception querying property: " + name,
					e);

			// Null is also returned on a COM failure, so callers cannot tell a failure from a null
			// property.
			return null;
		}
	}

	public static String getStringProperty(Dispatch comObj, String name) {
		try {
			Variant v = Dispatch.call(comObj, name);
			// A VT_NULL result maps to null. A COM failure is logged and also returns null.
			return v.getvt() == Variant.VariantNull ? null : v.getString();

		} catch (ComFailException e) {
			// note: there will be no clear difference between the property not found exception
			// and some other error.
			logger.warn(
					"COM exception querying property: " + name,
					e);

			return null;
		}
	}
}
