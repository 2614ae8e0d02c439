package com.ralravia.product.dongle;

import com.ralravia.os.device.DeviceInfo;
import com.ralravia.product.LicenceException;
import com.ralravia.product.licence.LockedLicenceFile;
import com.ralravia.product.licence.RawLicenceReader;

import java.io.IOException;
import java.nio.file.AccessMode;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A dongle backed by a licence file on a file store.
 */
class LicenceFileDongle implements DongleHandle {

  /**
   * The name of the licence file inside the dongle.
   */
  public static final String licenceFileName = "licence.dat";

  private static final Logger logger = Logger.getLogger(LicenceFileDongle.class);

  /**
   * The device info for this device.
   */
  private final DeviceInfo device;

  /**
   * The serial number for this device.
   */
  private final String serial;

  /**
   * The instance ID for the disk controller.
   */
  private final String instanceId;

  /**
   * The file system store for the device.
   */
  private final FileStore store;

  /**
   * The path to the licence file.
   */
  private final Path licenceFile;

  /**
   * The licence file, opened with the instance ID as its password.
   */
  private final LockedLicenceFile licence;

  /**
   * Creates a new dongle.
   */
  LicenceFileDongle(final DeviceInfo deviceInfo, FileStore fileStore, Path path,
                    Properties licenceProps, final String instanceId)
      throws IOException, LicenceException {
    this.device = deviceInfo;
    this.instanceId = instanceId;
    this.store = fileStore;
    // The serial is read once here. Only the instance ID is re-read by isAttached().
    this.serial = deviceInfo.getSerialNumber(store);
    this.licenceFile = path.resolve(licenceFileName);
    // This repeats the scanner's own check, so a missing file fails fast as a programming error
    // rather than a LicenceException.
    if (!Files.isRegularFile(licenceFile)) {
      throw new IllegalStateException("Not a file (caller was supposed to check): " + licenceFile);
    }

    // Write access is required as well as read, because lock() must be able to lock the file. If
    // either is denied, an IOException is thrown before the file is opened.
    licenceFile.getFileSystem().provider().checkAccess(licenceFile, AccessMode.READ, AccessMode.WRITE);
    try {
      // The instance ID is the password. If it is wrong or the file is corrupt, the
      // GeneralSecurityException becomes a "cannot read dongle" LicenceException.
      this.licence = new LockedLicenceFile(licenceFile, new RawLicenceReader(),
          licenceProps, instanceId.toCharArray());
    } catch (GeneralSecurityException e) {
      throw new LicenceException(DongleErrors.cannotReadDongleError(), e);
    }
  }

  @Override
  public String getSerial() {
    return serial;
  }

  @Override
  public String getInstanceId() {
    return instanceId;
  }

  @Override
  public Properties getProperties() {
    return licence.getProperties();
  }

  @Override
  public boolean isAttached() {
    // Once the file is no longer valid, the device is not queried.
    if (!licence.isValid()) {
      return false;
    }

    // check the instance ID has not changed (thereby invalidating the password)
    final String newInstanceId = device.getInstanceId(store);
    // A different or null ID means the file's password no longer matches, so the dongle counts as
    // detached.
    if (!instanceId.equals(newInstanceId)) {
      logger.error("Instance ID unexpectedly changed from " + instanceId + " to " + newInstanceId);
      return false;
    }
    return true;
  }

  @Override
  public void lock() throws LicenceException {
    try {
      licence.lock();
    } catch (Exception e) {
      throw new LicenceException(DongleErrors.cannotLockDongleError(), e);
    }
  }

  @Override
  public void unlock() {
    licence.unlock();
  }

  @Override
  public String toString() {
    // This is the root directory of the dongle's file store.
    return licenceFile.getParent().toAbsolutePath().toString();
  }

}
