/*
 * Finds a Windows disk's device ID for a volume. getDeviceKey reads the volume's storage device
 * number, then walks the devices of DISK_CLASS_GUID through enumerateDevices. For the device with
 * the same number it reads the ID through the configuration manager. Single-element arrays carry
 * the target number and the result into the anonymous visitor.
 */
package com.ralravia.os.device;

import com.sun.jna.platform.win32.SetupApi;
import com.sun.jna.platform.win32.WinNT;

import java.io.File;

import org.apache.log4j.Logger;

public class DeviceIdUtils extends WinNTNativeDeviceUtils {
    private static final Logger logger = Logger.getLogger(DeviceIdUtils.class);

    @Override
    public String getDeviceKey(File file) {
        // For file "E:" this gives "\\.\E:"; a trailing separator, as in "E:\", is removed later
        // by getDeviceNumber.
        String volumePath = "\\\\.\\" + file;
        final long[] devNumber = new long[1];
        try {
            devNumber[0] = getDeviceNumber(volumePath);
        } catch(IllegalStateException ex) {
            logger.warn("Error checking device number for: " + volumePath, ex);
            // A volume that cannot be opened or queried yields null rather than an exception.
            return null;
        }

        final String[] returnValue = new String[1];
        returnValue[0] = null;
        enumerateDevices(DISK_CLASS_GUID, new DeviceVisitor() {
            public boolean visit(WinNT.HANDLE devices, SetupApi.SP_DEVINFO_DATA.ByReference info, String devicePath) {
                try {
                    if(getDeviceNumber(devicePath) != devNumber[0]) {
                        // Returning true moves the enumeration on to the next device.
                        return true;
                    }
                } catch(IllegalStateException ex) {
                    logger.warn("Error checking device number for: " + devicePath, ex);
                    // A device that cannot be queried is skipped rather than ending the search.
                    return true;
                }

                final int BUFSIZE = 256;
                char[] diskID = new char[BUFSIZE];
                // The ID is written into a 256-character buffer; a non-zero return is a failure
                // code and the device is skipped.
                int cm_ret = com.ralravia.jna.windows.ConfigManager.INSTANCE.CM_Get_Device_ID(info.DevInst, diskID, BUFSIZE, 0);
                if(cm_ret != 0) {
                    logger.warn("Failed to get device id, ret (" + cm_ret + ')');
                    return true;
                }

                String diskIDStr = new String(diskID);
                // The buffer is NUL-terminated, so the text up to the first NUL is kept and
                // lower-cased; returning false stops the search at this match.
                returnValue[0] = diskIDStr.substring(0, diskIDStr.indexOf('\0')).toLowerCase();
                return false;
            }
        });
        // Null when no device matched.
        return returnValue[0];
    }

    @Override
    public int getBusType() {
        return 1;
    }
}
