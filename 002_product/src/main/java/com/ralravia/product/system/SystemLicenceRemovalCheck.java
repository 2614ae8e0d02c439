/*
 * Holds an acquired system licence and reports, on each alert poll, whether its locked licence
 * file has stopped being valid.
 */
package com.ralravia.product.system;

import com.ralravia.product.AcquiredLicence;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceMessage;
import com.ralravia.product.licence.LockedLicenceFile;

class SystemLicenceRemovalCheck extends AcquiredLicence {
  private final LockedLicenceFile licence;

  SystemLicenceRemovalCheck(LicenceInfo info, LockedLicenceFile licence) {
    super(info);
    this.licence = licence;
  }

  @Override
  public LicenceMessage getAlert() {
    // Unlike the dongle check, a single failed check raises the alert at once, with no second
    // confirmation.
    if (!licence.isValid()) {
      return new LicenceMessage("LicenceFileRemoved", true);
    }
    return null;
  }

  @Override
  public void release() {
    // Unlocks the file that was locked during acquisition.
    licence.unlock();
  }
}
