/*
 * Registers the legacy licence file source under the handler name "winhardwareid", the same name
 * the source itself reports. Each lookup creates a new LegacyLicenceFileProvider.
 */
package com.ralravia.product.h.legacy;

import com.google.common.collect.ImmutableList;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceSourceVisitor;
import com.ralravia.util.net.http.HttpClient;

import java.util.Iterator;

/**
 * Provides the legacy Windows hardware ID licence file as the licence source.
 *
 * @deprecated
 */
@Deprecated
public class LegacyProvider implements LicenceHandler
{
    public String getName()
    {
        return "winhardwareid";
    }

    /**
     * Returns an iterator over exactly one new source. The HTTP client is not used.
     */
    public Iterator<LicenceSource> findSources(HttpClient client)
    {
        return ImmutableList.<LicenceSource>of(new LegacyLicenceFileProvider()).iterator();
    }

    /**
     * Hands the visitor one new source, the same kind that findSources returns.
     */
    public void visitSources(LicenceSourceVisitor visitor, HttpClient client)
    {
        visitor.visit(new LegacyLicenceFileProvider());
    }
}
