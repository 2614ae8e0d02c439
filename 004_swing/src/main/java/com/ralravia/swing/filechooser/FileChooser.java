package com.ralravia.swing.filechooser;

import java.awt.Component;
import java.io.File;

/**
 * A file dialog, bound at startup to the Swing or the native implementation.
 */
public interface FileChooser {

    /**
     * @param stateKey The key under which the last used directory is remembered.
     */
    void setStateKey(String stateKey);

    void setSelectionMode(SelectionMode selectionMode);

    /**
     * @param filterDescription A filter spec such as "Text|*.txt;*.log", see {@link FileFilterParser}.
     */
    void setFilterDescription(String filterDescription);

    void setDialogTitle(String dialogTitle);

    /**
     * @param startPath The directory the dialog opens in when no directory is remembered for the state key.
     */
    void setStartPath(String startPath);

    /**
     * @return true if the user confirmed a selection.
     */
    boolean showOpenDialog(Component parent);

    /**
     * @return true if the user confirmed a selection.
     */
    boolean showSaveDialog(Component parent);

    /**
     * Meaningful only after a show method returned true.
     */
    File getSelectedFile();
}
