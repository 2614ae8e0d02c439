package com.ralravia.swing.filechooser;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * Remembers the last directory used by file dialogs, one per key, in the user preferences.
 */
public class DirectoryStateStore {

    private static Preferences node() {
        // The node is fetched on each call; keys are free strings chosen by the callers.
        return Preferences.userRoot().node("com/ralravia/swing/filechooser/directories");
    }

    /**
     * @return The directory last stored under the key, or null if none is stored.
     */
    public static File getLastDirectory(String key) {
        String path = node().get(key, null);
        return path == null ? null : new File(path);
    }

    public static void putLastDirectory(String key, File directory) {
        // Stored as an absolute path, so a relative directory still resolves the same after the
        // working directory changes.
        node().put(key, directory.getAbsolutePath());
    }
}
