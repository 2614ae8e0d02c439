package com.ralravia.product.h.legacy;

import com.ralravia.product.AcquiredLicence;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceMessage;

/**
 * A licence read from a legacy licence file. It has no alerts and nothing to
 * release.
 */
@Deprecated
class LegacyLicence extends AcquiredLicence
{

    LegacyLicence(LicenceInfo licence)
    {
        super(licence);
    }

    @Override
    public LicenceMessage getAlert()
    {   //no-op
        return null;
    }

    @Override
    public void release()
    {   //no-op
    }
}
