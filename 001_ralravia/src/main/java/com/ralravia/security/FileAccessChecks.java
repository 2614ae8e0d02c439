/*
 * Static helpers that ask the installed SecurityManager to approve reading or writing a file by
 * its absolute path. With no SecurityManager installed they do nothing. The File overloads convert
 * to Path and delegate.
 */
package com.ralravia.security;

import java.io.File;
import java.nio.file.Path;

public class FileAccessChecks {

    private FileAccessChecks() {
    }

    public static void checkRead(File file) {
        checkRead(file.toPath());
    }

    public static void checkRead(Path path) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkRead(path.toFile().getAbsolutePath());
        }
    }

    public static void checkWrite(File file) {
        checkWrite(file.toPath());
    }

    public static void checkWrite(Path path) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkWrite(path.toFile().getAbsolutePath());
        }
    }
}
