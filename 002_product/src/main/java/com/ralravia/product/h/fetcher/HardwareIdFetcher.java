/*
 * Defines the single operation that returns a hardware identifier string or fails with
 * SystemIdException.
 */
package com.ralravia.product.h.fetcher;

import com.ralravia.product.system.SystemIdException;

public interface HardwareIdFetcher
{

    String fetchId()
            throws SystemIdException;
}
