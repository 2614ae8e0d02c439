package com.ralravia.os.device;

import java.io.File;
import java.nio.file.FileStore;

/**
 * Platform view of the device behind a file store: volume id, type, USB key and eject.
 * <p>
 * As a {@link DeviceInfo}, the drive type follows the device type, the instance id is the USB
 * device key and the serial number is the volume id.
 */
public interface DeviceUtils extends DeviceInfo {
    String getVolumeUuid(FileStore fileStore);

    void eject(FileStore fileStore, String newUuid);

    int getBusType();

    String getDeviceKey(File file);

    String getUsbDeviceKey(FileStore fileStore);

    DeviceType getDeviceType(FileStore fileStore);

    @Deprecated
    DeviceType getDeviceType(File file);

    String getDeviceNode(FileStore fileStore);

    @Override
    default DriveType getDriveType(FileStore fileStore) {
        // Device types without a drive type, and UNKNOWN itself, give DriveType.UNKNOWN.
        return DriveType.fromDeviceType(getDeviceType(fileStore));
    }

    @Override
    default String getInstanceId(FileStore fileStore) {
        return getUsbDeviceKey(fileStore);
    }

    @Override
    default String getSerialNumber(FileStore fileStore) {
        return getVolumeUuid(fileStore);
    }
}
