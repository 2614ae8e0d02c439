package com.ralravia.product.h.legacy;

import com.ralravia.product.LicenceException;
import com.ralravia.product.system.ProcessorSystemIdGenerator;

/**
 * Generates a legacy system ID. Do not use this unless you are specifically
 * forced to!
 *
 * This is the newer version, which replaces the "sysid\3" prefix of the
 * system ID with "winhwid\2".
 *
 * @deprecated
 */
@Deprecated
public class LegacyHwidV2Generator extends ProcessorSystemIdGenerator
{
    /**
     * Relies on the parent ID always starting with "sysid\3"; only the length of that prefix is
     * cut, the text itself is not checked.
     */
    @Override
    public String getSystemId()
            throws LicenceException
    {   //This is the same except for the prefix, which is changed to include
        //the version.
        String rawSystemId = super.getSystemId();
        
        return "winhwid\\2" + rawSystemId.substring("sysid\\3".length());
    }
}
