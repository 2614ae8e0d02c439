package com.ralravia.os.device;

/**
 * Drive types in the order of the values Windows GetDriveType returns (0 to 6).
 */
public enum DriveType {
    /**
     * Declaration order is the GetDriveType value, so ordinal() equals it; do not reorder or
     * insert.
     */
    UNKNOWN(DeviceType.UNKNOWN),
    NO_ROOT_DIR(DeviceType.UNKNOWN),
    REMOVABLE(DeviceType.REMOVABLE),
    FIXED(DeviceType.FIXED),
    REMOTE(DeviceType.NETWORK),
    CDROM(DeviceType.OPTICAL),
    /**
     * RAMDISK maps to DeviceType.UNKNOWN, so it comes back from fromDeviceType as UNKNOWN.
     */
    RAMDISK(DeviceType.UNKNOWN);

    private final DeviceType deviceType;

    DriveType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceType toDeviceType() {
        return deviceType;
    }

    /**
     * The first drive type of the device type, so UNKNOWN maps back to UNKNOWN.
     */
    public static DriveType fromDeviceType(DeviceType deviceType) {
        for (DriveType type : values()) {
            if (type.deviceType == deviceType) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
