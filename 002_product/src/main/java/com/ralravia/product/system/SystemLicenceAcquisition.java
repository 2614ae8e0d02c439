/*
 * Wraps an opened system licence file as a licence candidate whose licence info is built from the
 * file's properties. Acquiring locks the file, turning an IOException into a localised
 * LicenceException. It then returns a session that alerts if the file stops being valid and
 * unlocks it on release.
 */
package com.ralravia.product.system;

import com.ralravia.product.AbstractLicenceCandidate;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.PropertiesLicence;
import com.ralravia.product.licence.LockedLicenceFile;

import java.io.IOException;

/**
 * A candidate for a system licence file.
 */
class SystemLicenceAcquisition extends AbstractLicenceCandidate {

  private final LockedLicenceFile licence;

  /**
   * @param source  The source, e.g. {@link SystemLicenceSource}
   * @param licence The licence
   */
  SystemLicenceAcquisition(LicenceSource source, LockedLicenceFile licence) {
    // The properties are read at construction, before any lock is taken.
    super(source, new PropertiesLicence(licence.getProperties()));
    this.licence = licence;
  }

  @Override
  public LicenceSession acquire(LicenceAcquisitionOptions opts) throws LicenceException {
    try {
      // Only IOException is translated here; runtime exceptions from locking propagate unchanged.
      licence.lock();
    } catch (IOException e) {
      throw new LicenceException(SystemIdErrors.cannotLockSystemLicenceError(), e);
    }
    return new SystemLicenceRemovalCheck(getLicence(), licence);
  }

  @Override
  public boolean isValid() {
    return false;
  }
}
