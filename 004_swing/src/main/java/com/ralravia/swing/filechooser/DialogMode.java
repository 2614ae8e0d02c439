package com.ralravia.swing.filechooser;

import javax.swing.JFileChooser;

/**
 * Whether a file dialog opens or saves.
 */
public enum DialogMode {
    /**
     * The values are the JFileChooser constants, so getValue can go straight to the chooser.
     */
    OPEN(JFileChooser.OPEN_DIALOG),
    SAVE(JFileChooser.SAVE_DIALOG);

    private final int value;

    private DialogMode(int value) {
        this.value = value;
    }

    /**
     * @return The matching {@link JFileChooser} dialog type.
     */
    public int getValue() {
        return value;
    }
}
