package com.ralravia.product.h.fetcher;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Factory;

/**
 * Finds the correct {@link HardwareIdFetcher} for the currently running platform.
 */
public class HardwareIdFetcherFactory implements Factory<HardwareIdFetcher>
{
    @Override
    public HardwareIdFetcher create()
    {   
        // Windows reads adapters through WMI; every other platform uses the JDK interface list.
        if (OperatingSystem.current().isWindows())
        {
            return new AdapterMacFetcher();
        }
            
        return new MacAddressFetcher();
    }
}
