/*
 * Licence features as interned instances: one object per name, shared through a concurrent cache.
 */
package com.ralravia.product;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.concurrent.ConcurrentMap;

public class LicenceFeature
{
    private final String name;

    /**
     * Keyed by feature name; entries are never removed.
     */
    private static final ConcurrentMap<String, LicenceFeature> cache = Maps.newConcurrentMap();

    private LicenceFeature(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return getName();
    }

    /**
     * putIfAbsent is atomic, so concurrent callers with the same name all get the first stored
     * instance. The freshly built object is discarded when one exists.
     */
    public static LicenceFeature intern(final String name)
    {
        final LicenceFeature feature = new LicenceFeature(name);
        final LicenceFeature cached = cache.putIfAbsent(name, feature);
        return cached == null ? feature : cached;
    }

    public static Collection<LicenceFeature> all()
    {
        // Live view of the cache, so it contains only features interned so far.
        return cache.values();
    }
}
