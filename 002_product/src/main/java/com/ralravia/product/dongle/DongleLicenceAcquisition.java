/*
 * Wraps one dongle as a licence candidate whose licence info comes from the dongle's properties.
 * Acquiring locks the dongle and returns a session that watches for its removal and unlocks it on
 * release.
 */
package com.ralravia.product.dongle;

import com.ralravia.product.AbstractLicenceCandidate;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceSource;

class DongleLicenceAcquisition extends AbstractLicenceCandidate {

  private final DongleHandle dongle;

  DongleLicenceAcquisition(LicenceSource source, DongleHandle dongle) {
    super(source, new DongleLicenceProperties(dongle));
    this.dongle = dongle;
  }

  @Override
  public LicenceSession acquire(LicenceAcquisitionOptions opts) throws LicenceException {
    // The lock is taken first, so a lock failure raises LicenceException before any session
    // exists.
    dongle.lock();
    return new DongleRemovalCheck(dongle, getLicence());
  }

  @Override
  public boolean isValid() {
    return false;
  }

}
