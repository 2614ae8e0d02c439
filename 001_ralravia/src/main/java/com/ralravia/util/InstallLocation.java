package com.ralravia.util;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * The folder the library was loaded from: the folder holding its jar, or its classes folder when
 * it runs unpacked.
 */
public final class InstallLocation {

    private InstallLocation() {
    }

    public static File getDirectory() {
        final CodeSource source = InstallLocation.class.getProtectionDomain().getCodeSource();
        // The code source can be missing, for example for classes on the boot class path.
        if (source == null || source.getLocation() == null) {
            throw new IllegalStateException("The install location of the library is unknown");
        }
        final File location;
        try {
            // Going through a URI decodes escapes such as %20 in the location.
            location = new File(source.getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Malformed install location: " + source.getLocation(), e);
        }
        // For a jar this is the folder holding it; a classes folder is returned as it is.
        return location.isDirectory() ? location : location.getParentFile();
    }
}
