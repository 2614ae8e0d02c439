package com.ralravia.jna.macosx.coreservices;

import com.ralravia.jna.macosx.corefoundation.OptionFlags;
import com.ralravia.jna.macosx.corefoundation.TypeRef;
import com.sun.jna.Callback;
import com.sun.jna.Pointer;

/**
 * CFNetServiceBrowserClientCallBack: called for each domain or service found or removed.
 */
public interface NetServiceBrowserCallback extends Callback {
	/**
	 * Arguments follow the C callback order; info is the info pointer from the client context.
	 */
	void handleResult(NetServiceBrowser browser, OptionFlags flags, TypeRef domainOrService, StreamError error, Pointer info);
}
