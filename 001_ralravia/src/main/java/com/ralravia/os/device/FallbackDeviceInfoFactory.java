package com.ralravia.os.device;

/**
 * Creates the platform-neutral device info, used when the platform one fails.
 */
public class FallbackDeviceInfoFactory {
    public DeviceInfo create() {
        // Each call returns a new DefaultDeviceUtils.
        return new DefaultDeviceUtils();
    }
}
