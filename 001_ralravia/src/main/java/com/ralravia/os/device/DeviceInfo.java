package com.ralravia.os.device;

import java.nio.file.FileStore;

/**
 * Drive type and device instance id of the device behind a file store.
 */
public interface DeviceInfo {
    DriveType getDriveType(FileStore fileStore);

    /**
     * Returns the device instance id, such as "usbstor\...", or null when it is not known.
     */
    String getInstanceId(FileStore fileStore);

    /**
     * Returns the serial number of the device, or null when it is not known.
     */
    String getSerialNumber(FileStore fileStore);
}
