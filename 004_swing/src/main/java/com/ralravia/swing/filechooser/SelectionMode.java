package com.ralravia.swing.filechooser;

import javax.swing.JFileChooser;

/**
 * What a file dialog lets the user pick.
 */
public enum SelectionMode {
    /**
     * The values are the JFileChooser constants, passed straight to setFileSelectionMode.
     */
    FILES_ONLY(JFileChooser.FILES_ONLY),
    DIRECTORIES_ONLY(JFileChooser.DIRECTORIES_ONLY),
    FILES_AND_DIRECTORIES(JFileChooser.FILES_AND_DIRECTORIES);

    private final int value;

    private SelectionMode(int value) {
        this.value = value;
    }

    /**
     * @return The matching {@link JFileChooser} file selection mode.
     */
    public int getValue() {
        return value;
    }
}
