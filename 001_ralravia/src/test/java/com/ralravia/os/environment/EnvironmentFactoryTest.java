/*
 * Checks that on Linux per-user data goes under ~/.local/share and shared data under /var/lib,
 * each in a folder named after the application.
 */
package com.ralravia.os.environment;

import static org.junit.Assert.assertEquals;

import java.nio.file.Paths;

import org.junit.Test;

public class EnvironmentFactoryTest {

    @Test
    public void linuxDataDirectoriesAreUnderHomeAndVarLib() {
        final Environment environment = new EnvironmentFactory().create();
        assertEquals(Paths.get(System.getProperty("user.home"), ".local/share/App"),
                environment.getUserDataDirectory("App"));
        assertEquals(Paths.get("/var/lib/App"), environment.getCommonDataDirectory("App"));
    }
}
