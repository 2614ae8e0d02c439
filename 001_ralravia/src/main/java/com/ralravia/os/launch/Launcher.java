package com.ralravia.os.launch;

import java.io.File;
import java.io.IOException;

/**
 * isSupported reports whether launching with a choice of application works, not whether launching
 * works at all.
 */
public interface Launcher {
    /**
     * Returns true if this {@link Launcher} supports launching with a choice of application.
     */
    boolean isSupported();

    /**
     * Launch the specified file.
     *
     * @param file the file to launch
     * @param withChoice true to let the user choose the application to open the file with
     * @throws IOException if the file could not be launched
     */
    void launch(File file, boolean withChoice) throws IOException;
}
