package com.ralravia.product.h.fetcher;

import com.google.common.primitives.Ints;
import com.ralravia.product.system.SystemIdException;
import com.ralravia.util.net.MacAddressFormatter;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Attempts to find a MAC address from the system. By default, this will return
 * the MAC address of the first hardware NIC that is to be found up on the
 * system. If multiple are available, the NIC will be sorted based on index and
 * the MAC for the first found is returned.
 * 
 * Attempts to be selective and exclude virtual and loopback interfaces from the
 * report.
 */
class MacAddressFetcher implements HardwareIdFetcher
{
    private final Logger logger = Logger.getLogger(getClass());
    
    /**
     * Attempts to find the system's MAC address.
     * 
     * @return value for MAC address
     * @throws SystemIdException if there is an error, or we cannot find an adapter.
     */
    public String fetchId()
            throws SystemIdException
    {   
        try
        {
            // Copied into a list so the interfaces can be sorted by index.
            final List<NetworkInterface> adapters = new ArrayList<NetworkInterface>();
            final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements())
            {
                adapters.add(interfaces.nextElement());
            }
            // Sorting by index makes the pick stable between runs when several NICs qualify.
            Collections.sort(adapters, new Comparator()
            {
                public int compareByIndex(NetworkInterface nic, NetworkInterface nic1)
                {
                    // Ints.compare avoids the overflow that subtracting two indexes could cause.
                    return Ints.compare(nic.getIndex(), nic1.getIndex());
                }

                public int compare(Object o, Object o1)
                {
                    return compareByIndex((NetworkInterface) o, (NetworkInterface) o1);
                }
            });
            
            for(NetworkInterface nic : adapters)
            {
                // Loopback, virtual and point-to-point interfaces have no fixed hardware MAC, so
                // they are never picked.
                if (nic.isLoopback() || nic.isVirtual() || nic.isPointToPoint())
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Skipping interface: " + nic);
                    }
                    continue;
                }
                
                final byte[] mac = nic.getHardwareAddress();
                // Interfaces without a hardware address are skipped rather than failing the whole
                // search.
                if (mac == null)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("No MAC address: " + nic);
                    }
                    continue;
                }
                
                // The first qualifying interface in index order wins; any later ones are ignored.
                return MacAddressFormatter.format(mac);
            }
            
            // Reached also when the machine has no interfaces at all.
            throw new SystemIdException("No network devices had a MAC address");
        }
        catch (SocketException e)
        {
            throw new SystemIdException("Couldn't find MAC address", e);
        }
    }
}
