package com.ralravia.product.dongle;

import com.ralravia.resources.LocalisedMessage;

/**
 * Localised error messages for dongle licences.
 */
public class DongleErrors {

  /**
   * All dongle messages are looked up in the shared product bundle. The keys below must exist
   * there.
   */
  private static final String bundleName = "com/ralravia/product/Bundle";

  /**
   * This holds only static factories, so instances are never created.
   */
  private DongleErrors() {}

  /**
   * @return A message stating that no usable dongle could be found.
   */
  public static LocalisedMessage cannotFindUsableDongleError() {
    // Each call returns a new message naming the bundle and key. Localisation happens wherever the
    // message is rendered.
    return new LocalisedMessage(bundleName, "LicenceAcquisitionErrors.cannotFindAUsableDongle");
  }

  /**
   * @return A message stating that we cannot read from the dongle.
   */
  public static LocalisedMessage cannotReadDongleError() {
    return new LocalisedMessage(bundleName, "LicenceAcquisitionErrors.cannotReadDongle");
  }

  /**
   * @return A message stating that we cannot lock the dongle.
   */
  public static LocalisedMessage cannotLockDongleError() {
    return new LocalisedMessage(bundleName, "LicenceAcquisitionErrors.cannotLockDongle");
  }

}
