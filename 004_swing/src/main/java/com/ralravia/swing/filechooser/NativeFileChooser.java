/*
 * Keeps the Swing chooser's settings and remembered directory but shows the platform's AWT file
 * dialog instead. Open and save both go through one method. It finds the parent's window, builds
 * the dialog with that owner, starts it in the remembered or start directory and filters names
 * with the parsed filters. It stores the chosen file, which also remembers its directory.
 */
package com.ralravia.swing.filechooser;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * {@link FileChooser} on the platform's own file dialog ({@link FileDialog}).
 */
public class NativeFileChooser extends SwingFileChooser {

    @Override
    public boolean showOpenDialog(Component parent) {
        return show(parent, FileDialog.LOAD);
    }

    @Override
    public boolean showSaveDialog(Component parent) {
        return show(parent, FileDialog.SAVE);
    }

    private boolean show(Component parent, int mode) {
        Window window = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        // When no ancestor window is found, a parent that is itself a window owns the dialog.
        if (window == null && parent instanceof Window)
            window = (Window) parent;
        // FileDialog takes a Dialog or a Frame as owner. Any other window, or none, gives a dialog
        // with a null frame owner.
        FileDialog dialog = window instanceof java.awt.Dialog
                ? new FileDialog((java.awt.Dialog) window, getDialogTitle(), mode)
                : new FileDialog((Frame) (window instanceof Frame ? window : null), getDialogTitle(), mode);
        File directory = getStartDirectory();
        if (directory != null)
            dialog.setDirectory(directory.getAbsolutePath());
        if (getFilterDescription() != null) {
            final java.util.List<FileFilter> filters = new FileFilterParser(getFilterDescription()).getFilters();
            dialog.setFilenameFilter((dir, name) -> {
                for (FileFilter filter : filters) {
                    if (filter.accept(new File(dir, name)))
                        return true;
                }
                // A name that no filter accepts is hidden, unless the parsed list is empty; then
                // every name shows.
                return filters.isEmpty();
            });
        }
        dialog.setVisible(true);
        // A null file name means the user closed the dialog without choosing.
        if (dialog.getFile() == null)
            return false;
        setSelectedFile(new File(dialog.getDirectory(), dialog.getFile()));
        return true;
    }
}
