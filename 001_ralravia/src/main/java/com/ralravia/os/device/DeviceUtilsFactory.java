package com.ralravia.os.device;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class DeviceUtilsFactory implements Provider<DeviceUtils> {
    public DeviceUtils get() {
        // Only Windows NT gets the native device handling; every other platform gets the defaults,
        // where eject is unsupported.
        if( OperatingSystem.current().isWindowsNt() ) {
            return new DeviceIdUtils();
        } else {
            return new DefaultDeviceUtils();
        }
    }
}
