/*
 * Windows NT base for device handling, built on JNA calls into Kernel32 and SetupApi. eject
 * relabels a volume and polls until the new label shows. getDeviceType sorts a store into network,
 * the Win32 drive type, or for fixed drives removable or fixed by matching storage device numbers.
 * getDeviceNumber and enumerateDevices are the shared steps: the first opens a path and reads its
 * device number, the second walks one device class and hands each device to a DeviceVisitor, which
 * the subclass reuses for device keys.
 */
package com.ralravia.os.device;

import com.ralravia.jna.windows.Kernel32Extra;
import com.ralravia.os.NativeException;
import com.ralravia.os.RuntimeInfo;
import com.ralravia.util.io.FileStoreUtils;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Guid;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.SetupApi;
import com.sun.jna.platform.win32.W32Errors;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.Winioctl;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Path;

import org.apache.log4j.Logger;

abstract class WinNTNativeDeviceUtils extends DefaultDeviceUtils {
    private static final Logger logger = Logger.getLogger(WinNTNativeDeviceUtils.class);

    /**
     * Class GUIDs are parsed to bytes by the project's Guid type and wrapped by reference so
     * SetupApi can take them.
     */
    protected static final Guid.GUID.ByReference DISK_CLASS_GUID = new Guid.GUID.ByReference(
            Guid.GUID.fromBinary(com.ralravia.guid.Guid.parse("53F56307-B6BF-11D0-94F2-00A0C91EFB8B").toBytes()));
    protected static final Guid.GUID.ByReference VOLUME_CLASS_GUID = new Guid.GUID.ByReference(
            Guid.GUID.fromBinary(com.ralravia.guid.Guid.parse("A5DCBF10-6530-11D2-901F-00C04FB951ED").toBytes()));

    public interface DeviceVisitor {
        /**
         * Return true to move on to the next device, false to stop the walk.
         */
        boolean visit(WinNT.HANDLE devices, SetupApi.SP_DEVINFO_DATA.ByReference info, String path);
    }

    private static native void initialise() throws NativeException;

    @Override
    public void eject(FileStore fileStore, String volumeName) {
        // A store without a root path is left alone and nothing is thrown.
        Path root = FileStoreUtils.getRootPath(fileStore);
        if (root != null) {
            String rootStr = root.toString();
            // A root not ending in a backslash gets one added.
            if (!rootStr.endsWith("\\")) {
                // SetVolumeLabel takes a root path ending in a backslash, for example "E:\".
                rootStr += '\\';
            }
            // On failure the Windows last-error code is thrown inside a Win32Exception.
            if(!Kernel32Extra.INSTANCE.SetVolumeLabel(rootStr, volumeName)) {
                //Intended exception, not need to modify it.
                throw new Win32Exception(Kernel32.INSTANCE.GetLastError());
            }

            // Wait for the change to happen (up to 2 seconds)
            long stopTime = System.currentTimeMillis() + 2000;
            // Polls every 10 ms, rereading the store each time, until getVolumeUuid returns the
            // new label.
            do {
                FileStore newStore = findFileStore(fileStore);
                String newUuid = getVolumeUuid(newStore);
                if (newUuid.equals(volumeName)) {
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
            } while (System.currentTimeMillis() <= stopTime);
            // On timeout only a warning is logged and the method returns normally.
            logger.warn("Timeout while waiting for set volume name to succeed.");
        }
    }

    private FileStore findFileStore(FileStore originalStore) {
        // A fresh store list is read so the store found reflects the current label; matching
        // relies on FileStore.equals.
        Iterable<FileStore> newFileStores = FileSystems.getDefault().getFileStores();
        for(FileStore newStore: newFileStores) {
            if(newStore.equals(originalStore)) {
                return newStore;
            }
        }
        // Null when the store is no longer listed.
        return null;
    }

    @Override
    public DeviceType getDeviceType(FileStore fileStore) {
        Path path = FileStoreUtils.getRootPath(fileStore);
        if ( path == null ) return DeviceType.UNKNOWN;

        String location = path.toString();
        // bRemovable only records the "\\?\" prefix, which decides where the drive letter sits.
        boolean bRemovable = location.startsWith("\\\\?\\");
        // Plain UNC paths such as "\\server\share" and "\\?\UNC\..." count as network; "\\?\E:\"
        // does not.
        if ((!bRemovable && location.startsWith("\\\\")) || location.startsWith("\\\\?\\UNC")) {
            return DeviceType.NETWORK;
        }

        // For "\\?\E:\" characters 4 to 6 give "E:"; for "C:\" the first two give "C:".
        File driveLetter = bRemovable ? new File(location.substring(4, 6)) : new File(location.substring(0, 2));
        DeviceType type = com.ralravia.util.win32.SystemInfo.getDriveType(driveLetter).toDeviceType();
        // Any drive type other than FIXED is returned as is; FIXED drives are checked further
        // against their disk's removal policy.
        if (type != DeviceType.FIXED) {
            return type;
        }

        String volumePath = "\\\\.\\" + driveLetter;
        final long[] devNumber = new long[1];
        try {
            // A failure to open or query the volume gives UNKNOWN rather than an exception.
            devNumber[0] = getDeviceNumber(volumePath);
        } catch (IllegalStateException ex) {
            logger.warn("Error checking device number for: " + volumePath, ex);
            return DeviceType.UNKNOWN;
        }

        // Stays false, so the drive reports FIXED, when no disk matches the volume's device
        // number.
        final boolean[] bRemoveable = new boolean[1];
        enumerateDevices(DISK_CLASS_GUID, new DeviceVisitor() {
            public boolean visit(WinNT.HANDLE devices, SetupApi.SP_DEVINFO_DATA.ByReference info, String devicePath) {
                try {
                    if (getDeviceNumber(devicePath) != devNumber[0]) {
                        return true;
                    }
                } catch (IllegalStateException ex) {
                    logger.warn("Error checking device number for: " + devicePath, ex);
                    return true;
                }

                IntByReference dataPtr = new IntByReference();
                IntByReference type = new IntByReference();
                IntByReference size = new IntByReference();
                // Reads the 4-byte removal policy into dataPtr.
                if (!SetupApi.INSTANCE.SetupDiGetDeviceRegistryProperty(
                        devices, info, SetupApi.SPDRP_REMOVAL_POLICY,
                        type, dataPtr.getPointer(),
                        4, size)) {

                    // Neither the visitor nor enumerateDevices catches this, so it reaches the
                    // caller of getDeviceType after the device list is released.
                    throw new IllegalStateException(String.format("Failed to get device removal policy for '%s', last error: %d",
                            devicePath, Kernel32.INSTANCE.GetLastError()));
                }
                // A removal policy of orderly (2) or surprise (3) removal marks the device as removable
                bRemoveable[0] = (dataPtr.getValue() == 2 || dataPtr.getValue() == 3);
                // Stops at the matching disk.
                return false;
            }
        });
        return bRemoveable[0] ? DeviceType.REMOVABLE : DeviceType.FIXED;
    }

    protected long getDeviceNumber(String volumePath) {
        // Drops one trailing separator, so "\\.\E:\" becomes "\\.\E:".
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - File.separator.length());
        }

        // Opened with no read or write access requested, sharing read and write with other
        // handles.
        WinNT.HANDLE volume = Kernel32.INSTANCE.CreateFile(volumePath, 0, WinNT.FILE_SHARE_READ | WinNT.FILE_SHARE_WRITE, null, WinNT.OPEN_EXISTING, 0, null);
        if (WinBase.INVALID_HANDLE_VALUE.equals(volume)) {
            throw new IllegalStateException(String.format("Failed to open handle to volume - possibly a network drive: '%s', last error: %d",
                    volumePath, Kernel32.INSTANCE.GetLastError()));
        }
        try {
            Winioctl.STORAGE_DEVICE_NUMBER deviceInfo = new Winioctl.STORAGE_DEVICE_NUMBER();
            IntByReference lp = new IntByReference();
            // Writes the storage device number into the structure's native memory; read copies it
            // into the Java fields.
            boolean bRet = Kernel32.INSTANCE.DeviceIoControl(volume, Winioctl.IOCTL_STORAGE_GET_DEVICE_NUMBER, Pointer.NULL, 0, deviceInfo.getPointer(), deviceInfo.size(), lp, Pointer.NULL);
            deviceInfo.read();
            if (!bRet) {
                throw new IllegalStateException(String.format("Failed to get storage device number for '%s', last error: %d",
                        volumePath, Kernel32.INSTANCE.GetLastError()));
            }
            deviceInfo.read();
           return deviceInfo.DeviceNumber;
        } finally {
            // The handle is closed on every path, including thrown exceptions.
            Kernel32.INSTANCE.CloseHandle(volume);
        }
    }

    protected void enumerateDevices(Guid.GUID.ByReference guid, DeviceVisitor op) {
        int i = 0;
        // Asks for the present devices of the given class, listed by interface.
        WinNT.HANDLE devices = SetupApi.INSTANCE.SetupDiGetClassDevs(guid, Pointer.NULL, Pointer.NULL, SetupApi.DIGCF_PRESENT | SetupApi.DIGCF_DEVICEINTERFACE);
        if (WinBase.INVALID_HANDLE_VALUE.equals(devices)) {
            throw new IllegalStateException("Error getting disk devices");
        }
        try {
            while (true) {
                SetupApi.SP_DEVICE_INTERFACE_DATA info = new SetupApi.SP_DEVICE_INTERFACE_DATA();
                // Index i walks the interfaces from 0 until this call fails.
                boolean bRet = SetupApi.INSTANCE.SetupDiEnumDeviceInterfaces(devices, Pointer.NULL, guid, i, info);
                info.read();
                if (!bRet) {
                    int lastError = Kernel32.INSTANCE.GetLastError();
                    // ERROR_NO_MORE_ITEMS is the normal end; any other error is logged, and both
                    // end the walk without throwing.
                    if (lastError != W32Errors.ERROR_NO_MORE_ITEMS) {
                        logger.warn("Failed to enumerate device interfaces, last error: " + lastError);
                    }
                    return;
                }

                // A zeroed 4096-byte buffer per interface holds the detail structure and is freed
                // in the finally below.
                Pointer details = Kernel32.INSTANCE.LocalAlloc(WinBase.LMEM_FIXED | WinBase.LMEM_ZEROINIT, 4096);
                try {
                    if (RuntimeInfo.current().is64Bit()) {
                        // The structure's size field must be 8 on 64-bit and 6 on 32-bit Windows,
                        // the packed size of its header rather than the buffer size.
                        details.setInt(0, 8);
                    } else {
                        details.setInt(0, 6);
                    }

                    SetupApi.SP_DEVINFO_DATA.ByReference deviceInfo = new SetupApi.SP_DEVINFO_DATA.ByReference();
                    IntByReference size = new IntByReference();
                    if (!SetupApi.INSTANCE.SetupDiGetDeviceInterfaceDetail(devices, info, details, 4096, size, deviceInfo)) {
                        //Note: logging as warn as properly ejecting disc can cause this call to fail.
                        logger.warn("Failed to get device details, last error: " + Kernel32.INSTANCE.GetLastError());
                        return;
                    }

                    // The device path is a wide string starting after the 4-byte size field.
                    String devicePath = details.getString(4, /* wide */ true);
                    if (!op.visit(devices, deviceInfo, devicePath)) {
                        // A visitor returning false ends the walk.
                        return;
                    }
                } finally {
                    Kernel32.INSTANCE.LocalFree(details);
                }

                // Moves to the next interface only after the current one was visited.
                ++i;
            }
        } finally {
            // The device list is destroyed however the loop ends, including when a visitor throws.
            SetupApi.INSTANCE.SetupDiDestroyDeviceInfoList(devices);
        }
    }
}
