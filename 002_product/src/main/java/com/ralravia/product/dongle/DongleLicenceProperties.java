/*
 * Exposes a dongle's properties as a licence, and derives an edition from the dongle itself when
 * the properties give none.
 */
package com.ralravia.product.dongle;

import com.ralravia.product.PropertiesLicence;

import java.util.Properties;

/**
 * Fetches licence data from the dongle.
 */
class DongleLicenceProperties extends PropertiesLicence {

  private final DongleHandle handle;

  DongleLicenceProperties(DongleHandle dongle) {
    this(dongle.getProperties(), dongle);
  }

  DongleLicenceProperties(Properties props, DongleHandle handle) {
    super(props);
    this.handle = handle;
  }

  @Override
  public String getEdition() {
    // With no edition in the properties, the serial in parentheses is put before the instance ID:
    // serial "A1" and instance ID "usbstor\disk" give "(A1)usbstor\disk". A null serial yields the
    // bare instance ID.
    String edition = super.getEdition();
    if (edition != null) {
      return edition;
    }

    /* this is not localised */
    String serial = handle.getSerial();
    if (serial == null) {
      return handle.getInstanceId();
    }
    return '(' + serial + ')' + handle.getInstanceId();
  }

}
