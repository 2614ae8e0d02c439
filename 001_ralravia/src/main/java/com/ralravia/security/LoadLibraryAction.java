/*
 * Loads a native library by name through System.loadLibrary inside a PrivilegedAction. run returns
 * null, and load failures propagate as the errors System.loadLibrary throws.
 */
package com.ralravia.security;

import java.security.PrivilegedAction;

public class LoadLibraryAction implements PrivilegedAction {

    private final String libraryName;

    public LoadLibraryAction(String libraryName) {
        this.libraryName = libraryName;
    }

    public Void loadLibrary() {
        System.loadLibrary(libraryName);
        return null;
    }

    @Override
    public Object run() {
        return loadLibrary();
    }
}
