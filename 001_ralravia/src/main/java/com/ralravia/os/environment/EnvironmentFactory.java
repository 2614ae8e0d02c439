package com.ralravia.os.environment;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Factory;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Makes the {@link Environment} of the current operating system:
 * <ul>
 * <li>Windows: %APPDATA% for the user, %ProgramData% for all users;</li>
 * <li>macOS: ~/Library/Application Support and /Library/Application Support;</li>
 * <li>Linux and other systems: ~/.local/share and /var/lib.</li>
 * </ul>
 */
public class EnvironmentFactory implements Factory<Environment> {

    @Override
    public Environment create() {
        final OperatingSystem os = OperatingSystem.current();
        final Path home = Paths.get(System.getProperty("user.home"));
        if (os.isWindows()) {
            // ProgramData is tried first, then ALLUSERSPROFILE, then C:\ProgramData.
            return new Environment(
                    windowsFolder("APPDATA", home.resolve("AppData").resolve("Roaming")),
                    windowsFolder("ProgramData", windowsFolder("ALLUSERSPROFILE", Paths.get("C:\\ProgramData"))));
        }
        if (os.isMac()) {
            // The slash works as a separator because this branch runs only on macOS.
            return new Environment(home.resolve("Library/Application Support"), Paths.get("/Library/Application Support"));
        }
        return new Environment(home.resolve(".local/share"), Paths.get("/var/lib"));
    }

    private static Path windowsFolder(String variable, Path fallback) {
        final String value = System.getenv(variable);
        // An empty variable counts as unset, so "APPDATA=" also falls back.
        return value == null || value.isEmpty() ? fallback : Paths.get(value);
    }
}
