package com.ralravia.os.environment;

import java.nio.file.Path;

/**
 * The folders where applications keep their data: one per user and one shared by all users of the
 * machine. Made by {@link EnvironmentFactory} for the current operating system.
 */
public class Environment {

    private final Path userDataRoot;
    private final Path commonDataRoot;

    Environment(Path userDataRoot, Path commonDataRoot) {
        this.userDataRoot = userDataRoot;
        this.commonDataRoot = commonDataRoot;
    }

    /** @return the data folder of the application for the current user */
    public Path getUserDataDirectory(String application) {
        // An absolute application path replaces the root instead of nesting under it; an empty one
        // gives the root itself.
        return userDataRoot.resolve(application);
    }

    /** @return the data folder of the application shared by all users */
    public Path getCommonDataDirectory(String application) {
        // Same resolve rules as the user folder.
        return commonDataRoot.resolve(application);
    }
}
