/*
 * Maps the Core Foundation and CFNetService C functions that the wrapper classes call through the
 * shared INSTANCE. References from the Create functions belong to the caller, who frees them with
 * CFRelease. Boolean results arrive as bytes and are compared with 0.
 */
package com.ralravia.jna.macosx.coreservices;

import com.ralravia.jna.macosx.corefoundation.OptionFlags;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

/**
 * The Core Foundation and CFNetService functions of the CoreServices framework. CF Booleans are
 * returned as bytes, non-zero meaning true.
 */
public interface CoreServicesLibrary extends Library {
	/**
	 * Loaded when the interface is first initialized; every wrapper in this package shares it.
	 */
	CoreServicesLibrary INSTANCE = Native.loadLibrary("CoreServices", CoreServicesLibrary.class);

	/**
	 * kCFStringEncodingUTF8.
	 */
	int UTF8_ENCODING = 0x08000100;

	NativeLong CFGetTypeID(Pointer cf);

	Pointer CFRetain(Pointer cf);

	void CFRelease(Pointer cf);

	/**
	 * numChars counts UTF-16 units, and a null allocator selects the default one.
	 */
	Pointer CFStringCreateWithCharacters(Pointer allocator, char[] chars, NativeLong numChars);

	NativeLong CFStringGetLength(Pointer string);

	/**
	 * Returns an upper bound in bytes that does not count the NUL terminator.
	 */
	NativeLong CFStringGetMaximumSizeForEncoding(NativeLong length, int encoding);

	/**
	 * Returns non-zero only when the whole string, with its NUL, fits into bufferSize bytes.
	 */
	byte CFStringGetCString(Pointer string, byte[] buffer, NativeLong bufferSize, int encoding);

	Pointer CFDictionaryCreateMutable(Pointer allocator, NativeLong capacity, Pointer keyCallBacks, Pointer valueCallBacks);

	void CFDictionarySetValue(Pointer dictionary, Pointer key, Pointer value);

	NativeLong CFNetServiceGetTypeID();

	Pointer CFNetServiceCreate(Pointer allocator, Pointer domain, Pointer serviceType, Pointer name, int port);

	/**
	 * The timeout is given in seconds, as a double.
	 */
	byte CFNetServiceResolveWithTimeout(Pointer service, double timeout, StreamError error);

	Pointer CFNetServiceGetName(Pointer service);

	Pointer CFNetServiceGetTargetHost(Pointer service);

	int CFNetServiceGetPortNumber(Pointer service);

	Pointer CFNetServiceCreateTXTDataWithDictionary(Pointer allocator, Pointer keyValuePairs);

	byte CFNetServiceSetTXTData(Pointer service, Pointer txtRecord);

	byte CFNetServiceRegisterWithOptions(Pointer service, OptionFlags options, StreamError error);

	void CFNetServiceCancel(Pointer service);

	/**
	 * The callback object must stay reachable for as long as the browser lives, which
	 * NetServiceBrowser ensures by holding it.
	 */
	Pointer CFNetServiceBrowserCreate(Pointer allocator, NetServiceBrowserCallback clientCallBack, NetServiceClientContext clientContext);

	byte CFNetServiceBrowserSearchForServices(Pointer browser, Pointer domain, Pointer serviceType, StreamError error);

	void CFNetServiceBrowserStopSearch(Pointer browser, StreamError error);

	void CFNetServiceBrowserInvalidate(Pointer browser);
}
