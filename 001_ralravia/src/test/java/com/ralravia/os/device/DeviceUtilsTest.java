/*
 * Checks that the device type of a temporary folder agrees whether asked by file store, by a file
 * in it, or through the drive type, and that drive and device types map both ways.
 */
package com.ralravia.os.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralravia.util.dependency.ServiceLocator;

import java.nio.file.FileStore;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The service locator must be bootstrapped before DeviceUtils can be fetched from it.
     */
    @BeforeClass
    public static void bootstrap() {
        ServiceLocator.bootstrap();
    }

    @Test
    public void describesTheFileStoreOfATemporaryFolder() throws Exception {
        DeviceUtils deviceUtils = ServiceLocator.get(DeviceUtils.class);
        FileStore store = Files.getFileStore(folder.getRoot().toPath());
        DeviceType type = deviceUtils.getDeviceType(store);
        assertNotNull(type);
        assertEquals(type, deviceUtils.getDeviceType(folder.newFile("a.txt")));
        assertEquals(type, new DeviceInfoFactory().create().getDriveType(store).toDeviceType());
        assertNotNull(deviceUtils.getDeviceNode(store));
    }

    @Test
    public void driveTypesMapToDeviceTypesAndBack() {
        // Every device type must survive the round trip through DriveType; the two checks below
        // pin the mappings whose names differ.
        for (DeviceType type : DeviceType.values()) {
            assertEquals(type, DriveType.fromDeviceType(type).toDeviceType());
        }
        assertEquals(DriveType.REMOTE, DriveType.fromDeviceType(DeviceType.NETWORK));
        assertEquals(DriveType.CDROM, DriveType.fromDeviceType(DeviceType.OPTICAL));
    }
}
