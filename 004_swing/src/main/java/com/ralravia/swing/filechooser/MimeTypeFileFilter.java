package com.ralravia.swing.filechooser;

import com.ralravia.filetype.FileType;

/**
 * Accepts the files of one file type, by the type's extensions.
 */
public class MimeTypeFileFilter extends ExtensionSetFileFilter {

    public MimeTypeFileFilter(FileType fileType) {
        // The superclass lowercases the extensions, so their case in the file type does not
        // matter.
        super(fileType.getDescription(), fileType.getExtensions());
    }
}
