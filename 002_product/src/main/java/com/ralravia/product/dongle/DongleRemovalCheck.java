package com.ralravia.product.dongle;

import com.ralravia.product.AcquiredLicence;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceMessage;

/**
 * Reports the dongle as removed once it has been found detached on two consecutive checks.
 */
class DongleRemovalCheck extends AcquiredLicence {

  /**
   * The handle is locked by the acquisition before this check is created. release() unlocks it.
   */
  private final DongleHandle dongle;
  /**
   * Whether the previous getAlert() call found the dongle detached. It starts false, so one
   * detached reading never raises the alert alone.
   */
  private boolean wasRemoved = false;

  /**
   * @param dongle The dongle
   * @param info The licence info
   */
  DongleRemovalCheck(DongleHandle dongle, LicenceInfo info) {
    super(info);
    this.dongle = dongle;
  }

  @Override
  public LicenceMessage getAlert() {
    // A brief detach, for example while the device re-enumerates, resets on the next attached
    // reading and raises no alert.
    final boolean isRemoved = !dongle.isAttached();
    if (isRemoved && wasRemoved) {
      // The alert is returned on every call while both readings stay detached, and wasRemoved is
      // not updated.
      return new LicenceMessage("DongleRemoved", true);
    }
    wasRemoved = isRemoved;
    return null;
  }

  @Override
  public void release() {
    dongle.unlock();
  }
}
