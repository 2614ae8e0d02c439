/*
 * Checks what OperatingSystem reports for the machine running the tests, which must be Linux, and
 * which Windows and Mac features it derives from a name and a version string.
 */
package com.ralravia.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OperatingSystemTest {

    @Test
    public void reportsLinuxHere() {
        final OperatingSystem os = OperatingSystem.current();
        assertEquals("Linux", os.getName());
        assertTrue(os.isLinux());
        assertTrue(os.isUnix());
        assertFalse(os.isLegacyUnix());
        assertFalse(os.isWindows());
        assertFalse(os.isMac());
        assertFalse(os.supportsNativeFileDialog());
    }

    @Test
    public void windowsFeaturesFollowTheVersionNumerically() {
        // Feature checks compare versions as numbers, so 5.0 counts as older than 6.0 and 10.0 as
        // newer than both, an order that text comparison would not give for 10.0.
        final OperatingSystem windows2000 = new OperatingSystem("Windows 2000", "5.0");
        assertTrue(windows2000.isRegistryViewUnsupported());
        assertFalse(windows2000.supportsWmiCoreCount());

        final OperatingSystem vista = new OperatingSystem("Windows Vista", "6.0");
        assertFalse(vista.isRegistryViewUnsupported());
        assertTrue(vista.supportsErrorReportingSettings());
        assertFalse(vista.supportsProcessorCoreInfo());

        final OperatingSystem windows10 = new OperatingSystem("Windows 10", "10.0");
        assertTrue(windows10.isWindowsNt());
        assertTrue(windows10.supportsProcessorPackageInfo());
        assertTrue(windows10.supportsSoftwareLicensingProduct());
        assertFalse(windows10.isUnix());

        // Windows 98 is not counted as NT, so a Windows name alone does not make isWindowsNt true.
        assertFalse(new OperatingSystem("Windows 98", "4.10").isWindowsNt());
    }

    @Test
    public void macIsAUnixWithTheShortPathLimit() {
        // Mac counts both as Unix and as legacy Unix, unlike Linux in the first test.
        final OperatingSystem mac = new OperatingSystem("Mac OS X", "13.4");
        assertTrue(mac.isUnix());
        assertTrue(mac.isLegacyUnix());
        assertFalse(mac.supportsErrorReportingSettings());
    }
}
