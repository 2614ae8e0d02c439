/*
 * Walks the file stores of the default file system lazily and yields a LicenceFileDongle for each
 * store that passes every check. The store must not be a remote or CD-ROM drive, must have a root
 * path and an instance ID starting with "usbstor\", and must hold a regular licence.dat. Each
 * store is first opened with the primary device info. If that throws, the fallback device info
 * gets a second try, with the primary instance ID stored under "keyuid" in the licence properties.
 * A failure on one store is logged and the scan moves on.
 */
package com.ralravia.product.dongle;

import com.google.common.collect.AbstractIterator;
import com.ralravia.os.device.DeviceInfo;
import com.ralravia.os.device.DeviceInfoFactory;
import com.ralravia.os.device.DriveType;
import com.ralravia.os.device.FallbackDeviceInfoFactory;
import com.ralravia.product.LicenceException;
import com.ralravia.util.io.FileStoreUtils;

import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Finds dongle devices
 *
 */
class DongleScanner implements Iterable<DongleHandle> {

  private static final Logger logger = Logger.getLogger(DongleScanner.class);

  /**
   * The device info to be used for fetching a dongle on this platform
   */
  private final DeviceInfo primaryDeviceInfo = new DeviceInfoFactory().create();

  /**
   * The device info to be used when the primary device info fails
   */
  private final DeviceInfo fallbackDeviceInfo = new FallbackDeviceInfoFactory().create();

  @Override
  public Iterator<DongleHandle> iterator() {
    return new DongleIterator();
  }

  /**
   * Guava's AbstractIterator calls computeNext only when a caller asks for the next element, so
   * each step moves the file store iterator just far enough to find one dongle.
   */
  private class DongleIterator extends AbstractIterator<DongleHandle> {

    private final Iterator<FileStore> fileStores;

    {
      // Each DongleIterator holds its own file store iterator, so separate iterations of one
      // scanner don't share progress.
      this.fileStores = FileSystems.getDefault().getFileStores().iterator();
    }

    protected DongleHandle nextDongle() {
      while (fileStores.hasNext()) {
        final FileStore fileStore = fileStores.next();
        // The drive type always comes from the primary device info, even when the store is later
        // opened through the fallback.
        final DriveType driveType = primaryDeviceInfo.getDriveType(fileStore);
        if (logger.isDebugEnabled()) {
          logger.debug(String.format("Checking if file store is a dongle: %s", fileStore));
        }
        if (driveType == DriveType.REMOTE || driveType == DriveType.CDROM) {
          if (logger.isDebugEnabled()) {
            logger.debug(String.format("Skipping root '%s' as its drive type is: %s", fileStore, driveType));
          }
          continue;
        }

        // Stores without a root path are skipped, since licence.dat is resolved against that root.
        final Path root = FileStoreUtils.getRootPath(fileStore);
        if (root == null) {
          if (logger.isDebugEnabled()) {
            logger.debug(String.format("No root path for file store: %s", fileStore));
          }
          continue;
        }

        // A new Properties object is made for each store; on the fallback path it carries the
        // keyuid entry into the dongle's licence.
        final Properties licenceProps = new Properties();
        try {
          final LicenceFileDongle dongle = openDongle(primaryDeviceInfo, fileStore, root, licenceProps);
          // A null result means the store is not a dongle; the loop moves on without trying the
          // fallback.
          if (dongle != null) {
            return dongle;
          }
        } catch (Exception e) {
          // Fall back to the other device info, recording the primary instance ID as the key ID
          try {
            // If this call throws, control lands in the inner catch, and the fallback open is
            // skipped for this store.
            String locationInfo = primaryDeviceInfo.getInstanceId(fileStore);
            if (locationInfo != null) {
              licenceProps.setProperty("keyuid", locationInfo);
            }
            final LicenceFileDongle dongle =
                openDongle(fallbackDeviceInfo, fileStore, root, licenceProps);
            if (dongle != null) {
              return dongle;
            }
          } catch (Exception z) {
            // The fallback failure is attached to the primary one, so the single error log shows
            // both.
            e.addSuppressed(z);
          }

          // Also reached when the fallback returns null, so a store whose primary open threw is
          // logged even if the fallback merely found no dongle.
          logger.error("Error accessing dongle at: " + fileStore, e);
        }
      }
      return endOfData();
    }

    @Override
    protected DongleHandle computeNext() {
      return nextDongle();
    }
  }

  /**
   * Attempts to open the dongle, or returns {@code null}.
   */
  protected LicenceFileDongle openDongle(final DeviceInfo primaryDeviceInfo,
                                         final FileStore fileStore, final Path root,
                                         final Properties props)
      throws IOException, LicenceException {

    try {
      // we ignore drives that aren't USB disks (or we can't work out the instance ID)
      final String instanceId;
      // Any exception while reading the instance ID is logged and treated as "not a dongle", so
      // only the licence file steps can throw to the caller.
      try {
        instanceId = primaryDeviceInfo.getInstanceId(fileStore);
        if (instanceId == null) {
          if (logger.isDebugEnabled()) {
            logger.debug(String.format("Skipping file store: %s because we couldn't get its ID", fileStore));
          }
          return null;
        }
        // The prefix match is case-sensitive, so an ID reported as "USBSTOR\..." is skipped.
        if (!instanceId.startsWith("usbstor\\")) {
          if (logger.isDebugEnabled()) {
            logger.debug(String.format("Skipping file store: %s because it isn't USB: %s", fileStore, instanceId));
          }
          return null;
        }
      } catch (Exception e) {
        logger.error("Error getting instance ID for " + fileStore, e);
        return null;
      }

      // LicenceFileDongle resolves the same file name again and throws IllegalStateException if
      // the file is not regular.
      final Path licenceFile = root.resolve(LicenceFileDongle.licenceFileName);

      // must be a regular file
      if (!Files.isRegularFile(licenceFile)) {
        if (logger.isDebugEnabled()) {
          logger.debug(String.format("Skipping file store: %s because licence.dat is not a regular file (exists: %s)",
              fileStore, Files.exists(licenceFile)));
        }
        return null;
      }

      // we return anything that looks like it could be a dongle.
      if (logger.isDebugEnabled()) {
        logger.debug(String.format("Returning dongle: %s", fileStore));
      }

      // The constructor opens the licence file with the instance ID as its password. Its
      // IOException or LicenceException propagates to the iterator, which then tries the fallback.
      return new LicenceFileDongle(primaryDeviceInfo, fileStore, root, props, instanceId);
    } catch (ClosedByInterruptException e) {
      // OK, we got interrupted on the way to reading the drive. Let's bail.
      if (logger.isDebugEnabled()) {
        logger.debug("Interrupted while accessing dongle at: " + fileStore, e);
      }
      // An interrupted read counts as "no dongle" rather than as an error, so it never triggers
      // the fallback.
      return null;
    }
  }

}
