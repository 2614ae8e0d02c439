/*
 * Holds the settings of one file dialog and builds a fresh JFileChooser from them on each show.
 * The dialog opens in the directory remembered under the state key, else in the start path. A
 * confirmed selection is stored, and its directory is written back under the key. Subclasses reuse
 * this state through the protected methods. Without a state key nothing is remembered.
 */
package com.ralravia.swing.filechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * {@link FileChooser} on a {@link JFileChooser}.
 */
public class SwingFileChooser implements FileChooser {

    private String stateKey;
    private SelectionMode selectionMode = SelectionMode.FILES_ONLY;
    private String filterDescription;
    private String dialogTitle;
    private String startPath;
    /**
     * Set only on a confirmed choice, so a cancelled dialog keeps the previous selection.
     */
    private File selectedFile;

    @Override
    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    @Override
    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public void setFilterDescription(String filterDescription) {
        this.filterDescription = filterDescription;
    }

    @Override
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @Override
    public void setStartPath(String startPath) {
        this.startPath = startPath;
    }

    @Override
    public boolean showOpenDialog(Component parent) {
        JFileChooser chooser = createChooser();
        // A new chooser for each show, so settings changed since the last show take effect.
        return accept(chooser, chooser.showOpenDialog(parent));
    }

    @Override
    public boolean showSaveDialog(Component parent) {
        JFileChooser chooser = createChooser();
        return accept(chooser, chooser.showSaveDialog(parent));
    }

    @Override
    public File getSelectedFile() {
        return selectedFile;
    }

    /**
     * @return The directory the dialog opens in: the one remembered for the state key, else the start path.
     */
    protected File getStartDirectory() {
        // A remembered directory wins over the start path. With neither, the result is null, which
        // JFileChooser takes as the user's default directory.
        File directory = stateKey == null ? null : DirectoryStateStore.getLastDirectory(stateKey);
        if (directory == null && startPath != null)
            directory = new File(startPath);
        return directory;
    }

    /**
     * Remembers the chosen file's directory under the state key.
     */
    protected void rememberDirectory(File file) {
        // A chosen directory is remembered itself and a file by its parent. A bare relative name
        // has no parent and is not remembered.
        File directory = file.isDirectory() ? file : file.getParentFile();
        if (stateKey != null && directory != null)
            DirectoryStateStore.putLastDirectory(stateKey, directory);
    }

    protected String getDialogTitle() {
        return dialogTitle;
    }

    protected String getFilterDescription() {
        return filterDescription;
    }

    protected SelectionMode getSelectionMode() {
        return selectionMode;
    }

    protected void setSelectedFile(File selectedFile) {
        this.selectedFile = selectedFile;
        // Null is stored as the selection but nothing is remembered.
        if (selectedFile != null)
            rememberDirectory(selectedFile);
    }

    private JFileChooser createChooser() {
        JFileChooser chooser = new JFileChooser(getStartDirectory());
        chooser.setFileSelectionMode(selectionMode.getValue());
        if (dialogTitle != null)
            chooser.setDialogTitle(dialogTitle);
        if (filterDescription != null) {
            // Every parsed filter is added as a choosable filter beside the chooser's own
            // accept-all filter.
            for (FileFilter filter : new FileFilterParser(filterDescription).getFilters())
                chooser.addChoosableFileFilter(filter);
        }
        return chooser;
    }

    private boolean accept(JFileChooser chooser, int result) {
        // Cancel and error both return false and leave the stored selection unchanged.
        if (result != JFileChooser.APPROVE_OPTION)
            return false;
        setSelectedFile(chooser.getSelectedFile());
        return true;
    }
}
