/*
 * A releasable source of discovered services, iterated to receive each service's info.
 */
package com.ralravia.util.net.mdns;

import com.ralravia.util.Releasable;

public interface MdnsBrowser extends Releasable, Iterable<MdnsServiceInfo> {
}
