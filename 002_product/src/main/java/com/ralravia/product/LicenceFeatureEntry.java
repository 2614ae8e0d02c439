/*
 * Immutable pairing of a licence feature with the criteria value attached to it.
 */
package com.ralravia.product;

import net.jcip.annotations.Immutable;

/**
 * Both fields are final and set only in the constructor; there are no setters.
 */
@Immutable public class LicenceFeatureEntry
{
    private final LicenceFeature feature;
    private final LicenceCriteria value;

    public LicenceFeatureEntry(final LicenceFeature feature, final LicenceCriteria value)
    {
        this.feature = feature;
        this.value = value;
    }

    public LicenceFeature getFeature()
    {
        return feature;
    }

    public LicenceCriteria getValue()
    {
        return value;
    }
}
