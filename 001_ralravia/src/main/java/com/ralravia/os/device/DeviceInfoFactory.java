package com.ralravia.os.device;

/**
 * Creates the device info of the current platform.
 */
public class DeviceInfoFactory {
    public DeviceInfo create() {
        // Each call makes a new DeviceUtilsFactory and a new instance.
        return new DeviceUtilsFactory().get();
    }
}
