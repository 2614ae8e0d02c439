/*
 * Creates a browser that looks up one service name for at most timeout.
 */
package com.ralravia.util.net.mdns;

public interface MdnsBrowserFactory {

	MdnsBrowser createBrowser(ServiceName type, long timeout);

}
