/*
 * Fallback device handling for platforms with no specific code: the store name stands for the
 * volume id, ejecting is unsupported, bus type is 0, no device key is found and store types are
 * UNKNOWN. Subclasses override the FileStore methods. getUsbDeviceKey and the final File overload
 * of getDeviceType route through those overrides, so they pick up the subclass behaviour.
 */
package com.ralravia.os.device;

import com.ralravia.util.io.FileStoreUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class DefaultDeviceUtils implements DeviceUtils {
    @Override
    public String getVolumeUuid(FileStore fileStore) {
        // The store's name serves as the volume id; the Windows eject code polls this value to see
        // a new label take effect.
        return fileStore.name();
    }

    @Override
    public void eject(FileStore fileStore, String newUuid) {
        throw new UnsupportedOperationException("Not implemented for this platform");
    }

    @Override
    public int getBusType() {
        return 0;
    }

    @Override
    public String getDeviceKey(File file) {
        return null;
    }

    @Override
    public String getUsbDeviceKey(FileStore fileStore) {
        // Resolves the store to its root path and asks getDeviceKey, so a subclass overriding
        // getDeviceKey also changes this result; a store with no root gives null.
        Path path = FileStoreUtils.getRootPath(fileStore);
        if ( path == null ) return null;
        return getDeviceKey(path.toFile());
    }

    @Override
    public DeviceType getDeviceType(FileStore fileStore) {
        return DeviceType.UNKNOWN;
    }

    @Override
    @Deprecated
    public final DeviceType getDeviceType(File file) {
        //Walk up the file path to an existing file or directory.
        File testFile = file;
        // Stops at the first existing ancestor: for /a/b/c.txt where only /a exists, testFile ends
        // as /a.
        while (testFile != null) {
            try {
                if (testFile.exists()) {
                    break;
                }
            } catch(SecurityException ex) {
                //Ignored, move on to the parent.
            }
            testFile = testFile.getParentFile();
        }

        // Reached when no ancestor exists, including a relative path whose parents run out.
        if(testFile == null) {
            Logger.getLogger(getClass()).error("File didn't exist and none of its ancestors existed either: " + file);
            return DeviceType.UNKNOWN;
        }

        try {
            // Dispatches to the FileStore overload, which a subclass may replace.
            return getDeviceType(Files.getFileStore(testFile.toPath()));
        } catch(IOException ex) {
            Logger.getLogger(getClass()).error("Error determining which drive held a directory: " + file, ex);
            return DeviceType.UNKNOWN;
        }
    }

    @Override
    public String getDeviceNode(FileStore fileStore) {
        // ObjectUtils.toString gives "Unknown" when no device node is found.
        return ObjectUtils.toString(FileStoreUtils.findDeviceNode(fileStore), "Unknown");
    }
}
