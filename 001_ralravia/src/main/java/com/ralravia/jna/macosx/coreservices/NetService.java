/*
 * Wraps a CFNetServiceRef so a Bonjour service can be created, given TXT records and registered,
 * or resolved to a host and port. create builds temporary CFStrings and releases them after
 * CFNetServiceCreate returns. Every method reads through the held pointer, so each call must come
 * before close, which drops the reference. Failed resolve and register calls read the StreamError
 * back from native memory and check it.
 */
package com.ralravia.jna.macosx.coreservices;

import com.ralravia.jna.macosx.corefoundation.OptionFlags;
import com.ralravia.jna.macosx.corefoundation.TypeRef;
import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import java.util.Map;

/**
 * A CFNetServiceRef: a Bonjour service to resolve or register. Closing releases the reference.
 */
public class NetService extends TypeRef implements AutoCloseable {
	private static final CoreServicesLibrary lib = CoreServicesLibrary.INSTANCE;

	public NetService() {
	}

	public NetService(final Pointer pointer) {
		super(pointer);
	}

	/**
	 * A new service for registering name of the type in the domain on the port.
	 */
	public static NetService create(final String domain, final String type, final String name, final int port) {
		final Pointer cfDomain = CFStrings.create(domain);
		final Pointer cfType = CFStrings.create(type);
		final Pointer cfName = CFStrings.create(name);
		try {
			final Pointer service = lib.CFNetServiceCreate(null, cfDomain, cfType, cfName, port);
			if (service == null) {
				throw new IllegalStateException("Error creating service " + name + " of type " + type);
			}
			return new NetService(service);
		} finally {
			// Balances the three CFStrings.create calls in every case, including when service
			// creation throws; a null argument yields a null pointer, which release skips.
			CFStrings.release(cfDomain);
			CFStrings.release(cfType);
			CFStrings.release(cfName);
		}
	}

	/**
	 * Takes a reference of its own, released on close.
	 */
	public NetService retain() {
		// Increments the native retain count without making a new wrapper, so each retain needs
		// one more close on this same instance.
		lib.CFRetain(getPointer());
		return this;
	}

	/**
	 * Resolves the service's host and port, blocking for up to the timeout.
	 */
	public void resolve(final long timeoutMs) {
		final StreamError error = new StreamError();
		// Converts milliseconds to the seconds the native call expects: 2500 ms becomes 2.5.
		if (lib.CFNetServiceResolveWithTimeout(getPointer(), timeoutMs / 1000.0, error) == 0) {
			// Copies the fields the native call wrote into the Java fields; without it, check
			// would only see the zero values the structure started with.
			error.read();
			error.check();
			// Reached when the call failed but reported error code 0.
			throw new IllegalStateException("Error resolving service " + getName());
		}
	}

	public String getName() {
		return CFStrings.toString(lib.CFNetServiceGetName(getPointer()));
	}

	/**
	 * Null until the service is resolved.
	 */
	public String getHostName() {
		return CFStrings.toString(lib.CFNetServiceGetTargetHost(getPointer()));
	}

	public int getPort() {
		return lib.CFNetServiceGetPortNumber(getPointer());
	}

	public void setTxtRecords(final Map<String, String> txtRecords) {
		final NativeLibrary coreFoundation = NativeLibrary.getInstance("CoreFoundation");
		// The CFType callbacks make the dictionary retain its keys and values, which is why each
		// key and value can be released right after it is set.
		final Pointer dictionary = lib.CFDictionaryCreateMutable(null, new NativeLong(txtRecords.size()),
			coreFoundation.getGlobalVariableAddress("kCFTypeDictionaryKeyCallBacks"),
			coreFoundation.getGlobalVariableAddress("kCFTypeDictionaryValueCallBacks"));
		try {
			for (final Map.Entry<String, String> record : txtRecords.entrySet()) {
				final Pointer key = CFStrings.create(record.getKey());
				final Pointer value = CFStrings.create(record.getValue());
				try {
					lib.CFDictionarySetValue(dictionary, key, value);
				} finally {
					CFStrings.release(key);
					CFStrings.release(value);
				}
			}
			final Pointer txtData = lib.CFNetServiceCreateTXTDataWithDictionary(null, dictionary);
			if (txtData == null) {
				throw new IllegalArgumentException("TXT records cannot be encoded: " + txtRecords);
			}
			try {
				if (lib.CFNetServiceSetTXTData(getPointer(), txtData) == 0) {
					throw new IllegalStateException("Error setting TXT records of service");
				}
			} finally {
				// Released whether or not setting succeeded, since this method created it.
				lib.CFRelease(txtData);
			}
		} finally {
			// Also runs when encoding or setting throws, so the dictionary is released on every
			// path.
			lib.CFRelease(dictionary);
		}
	}

	/**
	 * Registers the service, blocking until the registration is cancelled.
	 */
	public void register() {
		final StreamError error = new StreamError();
		// An empty OptionFlags passes 0, requesting no options.
		if (lib.CFNetServiceRegisterWithOptions(getPointer(), new OptionFlags(), error) == 0) {
			// Read before check, as in resolve; a failure with error code 0 returns without
			// throwing.
			error.read();
			error.check();
		}
	}

	public void cancel() {
		// Ends the registration that register blocks on.
		lib.CFNetServiceCancel(getPointer());
	}

	@Override
	public void close() {
		// Drops one reference; after retain, close must be called once more for that extra
		// reference.
		lib.CFRelease(getPointer());
	}
}
