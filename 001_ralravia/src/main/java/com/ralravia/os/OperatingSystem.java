package com.ralravia.os;

/**
 * The operating system the JVM runs on, from the {@code os.name} and {@code os.version} system
 * properties, and the platform features that depend on it. Windows versions are compared as
 * major.minor: 5.0 is 2000, 5.1 XP, 6.0 Vista, 6.1 Windows 7, 10.0 Windows 10.
 */
public final class OperatingSystem {

    /**
     * Read once at class load; a missing property becomes "", for which every is* check returns
     * false.
     */
    private static final OperatingSystem CURRENT =
            new OperatingSystem(System.getProperty("os.name", ""), System.getProperty("os.version", ""));

    /** Names (prefixes of os.name) of the Unix systems other than Linux and macOS. */
    private static final String[] OTHER_UNIX_NAMES = {
        "SunOS", "Solaris", "AIX", "HP-UX", "FreeBSD", "OpenBSD", "NetBSD", "Irix", "Digital Unix", "OSF1"
    };

    private final String name;
    private final int majorVersion;
    private final int minorVersion;

    OperatingSystem(String name, String version) {
        this.name = name;
        // "10.0" gives 10 and 0; "6.1.7601" gives 6 and 1, the rest ignored.
        final String[] parts = version.split("\\.");
        this.majorVersion = parsePart(parts, 0);
        this.minorVersion = parsePart(parts, 1);
    }

    private static int parsePart(String[] parts, int index) {
        // A missing part counts as 0, so "10" reads as 10.0.
        if (index >= parts.length) {
            return 0;
        }
        // Keeps the leading digits: "3-generic" gives 3, a part starting with a non-digit gives 0.
        final String digits = parts[index].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static OperatingSystem current() {
        return CURRENT;
    }

    /** @return the name, such as "Linux" or "Windows 10" */
    public String getName() {
        return name;
    }

    public boolean isWindows() {
        // Prefix match, so any "Windows ..." name counts.
        return name.startsWith("Windows");
    }

    /** @return true on the Windows NT family, which is every Windows but 95, 98 and Me */
    public boolean isWindowsNt() {
        // Exact names, so every other Windows name, unknown ones included, counts as NT.
        return isWindows() && !name.equals("Windows 95") && !name.equals("Windows 98") && !name.equals("Windows Me");
    }

    public boolean isMac() {
        // Prefix match, so "Mac OS X" and any name starting with "Mac" count.
        return name.startsWith("Mac");
    }

    public boolean isLinux() {
        return name.startsWith("Linux");
    }

    /** @return true on Linux, macOS and the other Unix systems */
    public boolean isUnix() {
        if (isLinux() || isMac()) {
            return true;
        }
        for (String unixName : OTHER_UNIX_NAMES) {
            // Prefix match, so "SunOS 5.10"-style names also count.
            if (name.startsWith(unixName)) {
                return true;
            }
        }
        return false;
    }

    /** @return true on the Unix systems other than Linux, whose paths are limited to 1024 bytes */
    public boolean isLegacyUnix() {
        return isUnix() && !isLinux();
    }

    /** @return true on Windows before XP, where the 32/64-bit registry view flags are not accepted */
    public boolean isRegistryViewUnsupported() {
        // Also true when the version could not be parsed, since 0.0 is below 5.1.
        return isWindows() && !isWindowsAtLeast(5, 1);
    }

    /** @return true on Windows Vista and later, which have the Windows Error Reporting settings */
    public boolean supportsErrorReportingSettings() {
        return isWindowsAtLeast(6, 0);
    }

    /** @return true on Windows 7 and later, which report processor cores through GetLogicalProcessorInformationEx */
    public boolean supportsProcessorCoreInfo() {
        return isWindowsAtLeast(6, 1);
    }

    /** @return true on Windows 7 and later, which report processor packages through GetLogicalProcessorInformationEx */
    public boolean supportsProcessorPackageInfo() {
        return isWindowsAtLeast(6, 1);
    }

    /** @return true on Windows Vista and later, whose WMI Win32_Processor has NumberOfCores */
    public boolean supportsWmiCoreCount() {
        return isWindowsAtLeast(6, 0);
    }

    /** @return true on Windows Vista and later, where WMI properties missing on older Windows must be present, so COM failures are worth logging */
    public boolean isComDiagnosticsEnabled() {
        return isWindowsAtLeast(6, 0);
    }

    /** @return true on Windows Vista and later, which have the WMI SoftwareLicensingProduct class */
    public boolean supportsSoftwareLicensingProduct() {
        return isWindowsAtLeast(6, 0);
    }

    /** @return true on Windows and macOS, where the AWT file dialog is the system's own */
    public boolean supportsNativeFileDialog() {
        return isWindows() || isMac();
    }

    private boolean isWindowsAtLeast(int major, int minor) {
        // Major first, minor only on a tie: 10.0 passes 6.1 because 10 > 6, while 6.0 fails it.
        // Always false off Windows.
        return isWindows() && (majorVersion > major || (majorVersion == major && minorVersion >= minor));
    }
}
