/*
 * File filter that accepts every directory and any file whose text after the last dot matches one
 * of the given extensions. Both sides are lowercased with the root locale, so case is ignored.
 */
package com.ralravia.swing.filechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose extension is one of a set, compared without case.
 */
public class ExtensionSetFileFilter extends FileFilter {

    private final String description;
    private final List<String> extensions = new ArrayList<String>();

    public ExtensionSetFileFilter(String description, List<String> extensions) {
        this.description = description;
        for (String extension : extensions) {
            // Lowercased once here, so accept only has to lower the file's side.
            this.extensions.add(extension.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot is refused. For report.TXT the text after the last dot, TXT,
        // becomes txt and is looked up. A name ending in a dot gives an empty extension.
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String getDescription() {
        return description;
    }
}
