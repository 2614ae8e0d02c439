package com.ralravia.product.h.legacy;

import com.ralravia.product.AbstractLicenceCandidate;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceSource;

/**
 * We cannot acquire licences using this mechanism, so we just provide our data
 * and off we go.
 *
 * @deprecated
 */
@Deprecated
class LegacyLicenceAcquisition extends AbstractLicenceCandidate
{

    LegacyLicenceAcquisition(LicenceSource parent, LicenceInfo licence)
    {
        super(parent, licence);
    }

    /**
     * Always false, whatever the licence contains.
     */
    public boolean isValid()
    {   //Legacy licences are never reported as valid.
        return false;
    }

    /**
     * Acquisition always succeeds and just wraps the licence already read.
     */
    public LicenceSession acquire(LicenceAcquisitionOptions options)
            throws LicenceException
    {
        return new LegacyLicence(getLicence());
    }
}
