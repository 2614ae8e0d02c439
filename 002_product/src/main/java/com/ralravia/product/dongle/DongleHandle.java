package com.ralravia.product.dongle;

import com.ralravia.product.LicenceException;

import java.util.Properties;

/**
 * Interface for interacting with a dongle.
 */
interface DongleHandle {
  /**
   * Returns the serial, or {@code null} if no serial is available.
   */
  String getSerial();

  /**
   * Returns the instance ID of the dongle's disk controller.
   */
  String getInstanceId();

  /**
   * Returns the properties on this dongle.
   */
  Properties getProperties();

  /**
   * Returns {@code true} if this dongle is still attached.
   */
  boolean isAttached();

  /**
   * @throws LicenceException When the dongle cannot be locked.
   */
  void lock() throws LicenceException;

  /**
   * Releases the lock taken by lock(). The removal check calls this when the licence session is
   * released.
   */
  void unlock();

}
