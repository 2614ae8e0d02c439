/*
 * Holds the licence for an acquired session; subclasses supply the alerts and the release step.
 */
package com.ralravia.product;

public abstract class AcquiredLicence implements LicenceSession
{
    private final LicenceInfo licence;

    protected AcquiredLicence(LicenceInfo licence)
    {
        this.licence = licence;
    }

    @Override
    public final LicenceInfo getLicence()
    {
        return licence;
    }
}
