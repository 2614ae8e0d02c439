package com.ralravia.swing.utils;

import com.ralravia.util.KeepMethodNames;
import com.ralravia.util.beans.AbstractBean;

import java.io.File;
import java.nio.file.Path;

/**
 * Simple adapter bean which provides both the file and NIO {@link Path}
 * representations of the same path using a single underlying property.
 *
 *
 */
@KeepMethodNames
public class FilePathAdapterBean extends AbstractBean {
    private Path path;

    public File getFile() {
        return path == null ? null : path.toFile();
    }

    public Path getPath() {
        return path;
    }

    public void setFile(final File file) {
        setPath(file == null ? null : file.toPath());
    }

    /**
     * Both properties are fired from one change; old and new file are derived from the paths, so
     * listeners on either name stay consistent.
     */
    public void setPath(final Path path) {
        final Path oldPath = this.path;
        final File oldFile = getFile();
        this.path = path;
        firePropertyChange("path", oldPath, path);
        firePropertyChange("file", oldFile, getFile());
    }
}
