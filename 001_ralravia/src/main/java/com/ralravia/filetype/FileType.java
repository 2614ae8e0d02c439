package com.ralravia.filetype;

import java.util.List;

/**
 * A kind of file, named by a description and known by its file name extensions.
 */
public interface FileType {
    /**
     * The description names the type for people; files are matched by the extensions.
     */
    String getDescription();

    /**
     * The extensions, without the leading dot.
     */
    List<String> getExtensions();
}
