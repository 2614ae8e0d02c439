/*
 * Picks licence handlers by name, in the order the names are given. Explicit names come from the
 * caller. Otherwise they come from a system property, with a fixed default order.
 */
package com.ralravia.product;

import com.google.common.collect.ImmutableList;
import com.ralravia.util.dependency.ServiceLocator;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Selects licence handlers to use.
 */
public class LicenceHandlerSelector
{
    private static final Logger logger = Logger.getLogger(LicenceHandlerSelector.class);

    private LicenceHandlerSelector() {}

    /**
     * Searches every LicenceHandler registered with the service locator.
     */
    public static Collection<LicenceHandler> selectHandlers(Collection<String> names)
    {
        return selectHandlers(ServiceLocator.findAll(LicenceHandler.class), names);
    }

    public static Collection<LicenceHandler> selectHandlers(Collection<LicenceHandler> handlers,
                                                            Collection<String> names)
    {
        // A null list means use the configured names, while an empty list selects nothing.
        if (names == null) {
            names = configuredHandlerNames();
        }

        ImmutableList.Builder<LicenceHandler> result = ImmutableList.builder();
        // Every handler whose name matches is added, and a name listed twice adds its handlers
        // twice.
        for (String name : names) {
            boolean found = false;
            for (LicenceHandler handler : handlers) {
                if (name.equals(handler.getName())) {
                    result.add(handler);
                    found = true;
                }
            }
            // Unknown names are logged and skipped rather than failing the selection.
            if (!found) {
                logger.error("Bad handler name in nuix.licence.handlers system property: " + name);
            }
        }
        return result.build();
    }

    private static Collection<String> configuredHandlerNames()
    {
        // Without the property, the dongle handler is tried first, then the server handler, then
        // the system licence file that the enter-licence dialog saves.
        String sysProp = System.getProperty("nuix.licence.handlers");
        if (sysProp == null) {
            sysProp = "dongle,server,system";
        }
        // StringUtils.split drops empty tokens, so "dongle,,server" yields two names. Spaces are
        // kept, so " server" won't match.
        return ImmutableList.copyOf(StringUtils.split(sysProp, ","));
    }
}
