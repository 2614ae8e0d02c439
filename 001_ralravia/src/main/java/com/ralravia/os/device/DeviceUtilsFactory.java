package com.ralravia.os.device;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class DeviceUtilsFactory implements Provider<DeviceUtils> {
    public DeviceUtils get() {
        // Windows NT gets the native device handling and Linux reads /proc and /sys; every other
        // platform gets the defaults. Eject is unsupported outside Windows.
        if( OperatingSystem.current().isWindowsNt() ) {
            return new DeviceIdUtils();
        } else if( OperatingSystem.current().isLinux() ) {
            return new LinuxDeviceResolver();
        } else {
            return new DefaultDeviceUtils();
        }
    }
}
