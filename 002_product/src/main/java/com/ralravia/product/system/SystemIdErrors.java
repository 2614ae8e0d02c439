package com.ralravia.product.system;

import com.ralravia.resources.LocalisedMessage;

/**
 * Localised error messages for system licences.
 */
public class SystemIdErrors {
  /**
   * This is the same bundle as the dongle messages. The keys must exist there.
   */
  private static final String bundleName = "com/ralravia/product/Bundle";

  private SystemIdErrors() {
  }

  /**
   * @return A message stating that we cannot generate a system ID.
   */
  public static LocalisedMessage cannotGenerateHardwareIdError() {
    return new LocalisedMessage(bundleName, "LicenceAcquisitionErrors.cannotGenerateHardwareId");
  }

  /**
   * @return A message stating that we are not running inside VMware.
   */
  public static LocalisedMessage notRunningInsideVmWareError() {
    return new LocalisedMessage(bundleName, "LicenceAcquisitionErrors.notRunningInsideVMWare");
  }

  /**
   * @return A message stating that we cannot lock the system licence file.
   */
  public static LocalisedMessage cannotLockSystemLicenceError() {
    return new LocalisedMessage(bundleName, "LicenceAcquisitionErrors.cannotLockSystemLicence");
  }
}
