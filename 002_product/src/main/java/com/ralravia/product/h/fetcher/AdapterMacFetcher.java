/*
 * Picks one network adapter from a WMI Win32_NetworkAdapter query and returns its lowercased MAC
 * address as the machine ID. WmiFetcher calls readId on its COM thread. readId copies each result
 * row into a NetworkAdapter and sorts the list by Index. From that sorted list it builds a
 * physical list and a hardware list, and both leave out the fixed excludedMacs. An adapter whose
 * Index equals the override property is returned first. Failing that, the choice falls to the
 * lowest-index physical adapter, then the lowest-index adapter overall if its MAC is usable, then
 * the lowest-index hardware adapter.
 */
package com.ralravia.product.h.fetcher;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;
import com.ralravia.os.OperatingSystem;
import com.ralravia.product.system.SystemIdException;
import com.ralravia.util.collections.SetFactory;
import com.ralravia.util.win32.WmiConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Locates a network adapter from the list of available adapters and provides
 * the MAC address. This implementation only supports Windows operating systems.
 * 
 * The adapters are read through a WMI query. An adapter can be chosen by its
 * index through a system property; otherwise the physical adapter with the
 * lowest index is preferred.
 */
class AdapterMacFetcher extends WmiFetcher
{

    private static final Logger logger = Logger.getLogger(AdapterMacFetcher.class);

    /**
     * Read once when the class loads. A blank or unset value turns the override off. The value is
     * matched against the decimal text of each adapter's Index, so "3" matches Index 3 but " 3"
     * matches nothing.
     */
    private static final String adapterIndexOverride = System.getProperty("nuix.product.abcdef");
    /* A collection of MACs that we always want to exclude. */
    private static final Set<String> excludedMacs = SetFactory.asSet(new String[]{"50:50:54:50:30:30",
                                                                                    "33:50:6f:45:30:30"});
    /**
     * {@inheritDoc}
     */
    @Override
    protected String readId(Variant swbemServices)
            throws SystemIdException
    {
        // Selects every adapter row, virtual ones included, so the filters below decide which rows
        // can supply the ID.
        final Variant wmiQuery = new Variant("select * from Win32_NetworkAdapter");
        final Variant results = Dispatch.call(swbemServices.toDispatch(), "ExecQuery", new Object[]
                { wmiQuery });
        // Wraps the SWbemObjectSet returned by ExecQuery so the rows can be walked one at a time.
        final EnumVariant adapters = new EnumVariant(results.toDispatch());
        final List<NetworkAdapter> networkAdapters = new ArrayList<NetworkAdapter>();
        while (adapters.hasMoreElements())
        {
            final Dispatch adapter = adapters.nextElement().toDispatch();
            // Each row's properties are read here, during construction, so the filters and the
            // logging work on this copy and not on the live COM object.
            networkAdapters.add(new NetworkAdapter(adapter));
        }
        
        // Sort the adapters by index
        Collections.sort(networkAdapters, new AdapterIndexComparator());
        // Build our filtered collection
        final List<NetworkAdapter> physicalAdapters = Lists.newArrayList(
                Iterables.filter(networkAdapters, new Predicate<NetworkAdapter>()
                {
                    // Logs every adapter as it is tested, because Lists.newArrayList runs the lazy
                    // filter once per element. An adapter whose PhysicalAdapter property could not
                    // be read stays false here and is left out.
                    private boolean isPhysicalAdapter(NetworkAdapter adapter)
                    {
                        logger.info(String.format("Found adapter: %s", adapter));
                        // The MAC address was lowercased in the constructor, so the excluded set
                        // is matched against lowercase text.
                        return adapter.physicalAdapter && !excludedMacs.contains(adapter.macAddress);
                    }

                    @Override
                    public boolean apply(NetworkAdapter adp)
                    {
                        return isPhysicalAdapter(adp);
                    }
                }));

        final List<NetworkAdapter> hardwareAdapters = Lists.newArrayList(
                Iterables.filter(networkAdapters, new Predicate<NetworkAdapter>()
                {
    
                    private boolean isHardwareAdapter(NetworkAdapter adapter)
                    {
                        // Counts an adapter as hardware when it has a PNP device ID that does not
                        // start with "ROOT\" and its MAC address is not excluded. This list is
                        // only consulted when there are no physical adapters and the lowest-index
                        // adapter has no usable MAC address.
                        return !StringUtils.isBlank(adapter.pnpDeviceId)
                                && !StringUtils.startsWith(adapter.pnpDeviceId, "ROOT\\")
                                && !excludedMacs.contains(adapter.macAddress);
                    }
    
                    @Override
                    public boolean apply(NetworkAdapter adp)
                    {
                        return isHardwareAdapter(adp);
                    }
                }));
        
        // Checked first so the two loops are skipped entirely when info logging is off.
        if(logger.isInfoEnabled())
        {
            // Display out the adapters
            logger.info("Physical adapters:");
            for(NetworkAdapter na : physicalAdapters)
            {
                logger.info(na);
            }
            
            logger.info("Hardware adapters:");
            for(NetworkAdapter na : hardwareAdapters)
            {
                logger.info(na);
            }
        }
        
        // Check the index override first and return if we have an adapter
        if (!StringUtils.isBlank(adapterIndexOverride))
        {
            // Searches the full sorted list, not the filtered ones. An adapter named by the
            // override is therefore returned even when it is not physical or its MAC address is
            // excluded.
            final List<NetworkAdapter> adaptersFound = Lists.
                    newArrayList(Iterables.filter(
                                    networkAdapters,
                                    new Predicate<NetworkAdapter>()
                                    {

                                        private boolean matchesIndex(NetworkAdapter networkAdapter)
                                        {
                                            // An adapter whose Index could not be read has a null
                                            // logicalIndex and never matches.
                                            if (networkAdapter.logicalIndex != null)
                                            {
                                                if(adapterIndexOverride.equals(networkAdapter.logicalIndex.toString()))
                                                {
                                                    logger.info(String.format("Found adapter index: %s", networkAdapter));
                                                    return true;
                                                }
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean apply(NetworkAdapter networkAdapter)
                                        {
                                            return matchesIndex(networkAdapter);
                                        }
                                    }));
            
            if(!adaptersFound.isEmpty())
            {
                // With more than one match, the first in sorted order wins.
                return adaptersFound.get(0).macAddress;
            }
            else
            {
                // Selection continues with the default rules below.
                logger.warn("No adapter found at index: " + adapterIndexOverride);
            }
        }
        
        String adapterMacAddress = null;
        // First criteria is the adapter is a physical adapter and it's index is
        // lowest.
        if (!physicalAdapters.isEmpty())
        {
            // The list keeps the sort order, so index 0 is the physical adapter with the lowest
            // Index. Example: with Index 0 virtual and Index 1 physical with a MAC address, the
            // adapter at Index 1 is chosen.
            adapterMacAddress = physicalAdapters.get(0).macAddress;
        }
        else if (!networkAdapters.isEmpty())
        {
            // Reached only when no adapter is physical. The lowest-index adapter is used if its
            // MAC address is non-blank and not excluded.
            if (!StringUtils.isBlank(networkAdapters.get(0).macAddress) && !excludedMacs.contains(networkAdapters.get(0).macAddress))
            {
                adapterMacAddress = networkAdapters.get(0).macAddress;
            }
            else if (!hardwareAdapters.isEmpty())
            {
                // Used when the lowest-index adapter's MAC address is blank or excluded.
                adapterMacAddress = hardwareAdapters.get(0).macAddress;
            }
        }
        else
        {
            // The query returned no rows at all.
            throw new SystemIdException("Machine has no network adapters!");
        }

        // Reached when adapters exist but no rule picked one, or when the picked adapter's
        // MacAddress was null.
        if (adapterMacAddress == null)
        {
            throw new SystemIdException("The primary network adapter had no MAC address!");
        }

        return adapterMacAddress;
    }

    /**
     * Holds the WMI properties of one adapter, copied when it is constructed.
     */
    private static class NetworkAdapter
    {
        private Integer adapterTypeId;
        private String description;
        private String deviceId;
        private Integer logicalIndex;
        private Integer interfaceIndex;
        private String pnpDeviceId;
        private String macAddress;
        private boolean physicalAdapter;

        public NetworkAdapter(Dispatch adapter)
        {
            this.adapterTypeId = WmiConnection.getIntProperty(adapter, "AdapterTypeId");
            this.description = WmiConnection.getStringProperty(adapter, "Description");
            this.deviceId = WmiConnection.getStringProperty(adapter, "DeviceId");
            this.logicalIndex = WmiConnection.getIntProperty(adapter, "Index");
            this.pnpDeviceId = WmiConnection.getStringProperty(adapter, "PNPDeviceID");
            // StringUtils.lowerCase returns null for a null MacAddress, so adapters without a MAC
            // address keep null here.
            this.macAddress = StringUtils.lowerCase(WmiConnection.getStringProperty(adapter, "MacAddress"));
            try
            {
                // These two reads are grouped together. If reading InterfaceIndex fails,
                // PhysicalAdapter is never read and stays false, which keeps the adapter out of
                // the physical list.
                this.interfaceIndex = WmiConnection.getIntProperty(adapter, "InterfaceIndex");
                this.physicalAdapter = Dispatch.call(adapter, "PhysicalAdapter").getBoolean();
            }
            catch (ComFailException fail)
            {   //The failure is only logged; the adapter keeps its defaults.
                // The warning is written only when COM diagnostics are enabled.
                if (OperatingSystem.current().isComDiagnosticsEnabled())
                {
                    logger.warn("COM exception querying PhysicalAdapter", fail);
                }
            }
            
        }

        @Override
        public String toString()
        {            
            // Used only for log output. A null Integer prints as "null" under %d.
            return String.format("%s type:%d indexes(logic:%s registry:%d interface:%d) %s %s physical:%b", description, 
                                 this.adapterTypeId, this.deviceId, this.logicalIndex,
                                 this.interfaceIndex, this.pnpDeviceId, 
                                 this.macAddress, this.physicalAdapter);
        }
    }

    /**
     * A raw Comparator that is applied only to the NetworkAdapter list in readId.
     */
    private static class AdapterIndexComparator
            implements Serializable, Comparator
    {
        public int compareIndexes(NetworkAdapter left, NetworkAdapter right)
        {
            // Returns -1 when ObjectUtils.min yields the left adapter's Index and 1 otherwise, so
            // the result is never 0. ObjectUtils.min treats a null Index as the greater one, which
            // sorts adapters without an Index towards the end.
            return ObjectUtils.min(left.logicalIndex, right.logicalIndex) == left.logicalIndex ? -1 : 1;
        }

        public int compare(Object left, Object right)
        {
            return compareIndexes((NetworkAdapter) left, (NetworkAdapter) right);
        }
    }
}
