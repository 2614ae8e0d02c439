package com.ralravia.swing.actions;

import java.io.File;

/**
 * Receives the file a user picked in an open or save dialog.
 */
public interface FileHandler {
    /**
     * Called when a file has been selected for saving. If the file exists, the
     * user will have already confirmed whether to overwrite the file.
     *
     * @param file The file to save
     */
    void save(File file);

    /**
     * Called when a file has been selected for opening.
     *
     * @param file The file to open
     */
    void open(File file);
}
