/*
 * Checks that ProcessManager starts a command in the given directory with only the given
 * environment variables, and that a ProcessWatchDog kills a process left running.
 */
package com.ralravia.os.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.common.io.ByteStreams;
import com.ralravia.util.dependency.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProcessManagerTest {

    @BeforeClass
    public static void bootstrap() {
        ServiceLocator.bootstrap();
    }

    @Test
    public void runsACommandInItsDirectoryWithOnlyTheGivenEnvironment() throws Exception {
        // The canonical path is used so that the path compared with pwd's output has no symbolic
        // links or relative parts.
        File dir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
        ProcessHandle process = ServiceLocator.get(ProcessManager.class).startCommand(
                Arrays.asList("/bin/sh", "-c", "echo \"$GREETING $HOME\"; pwd"),
                Collections.singletonMap("GREETING", "hello"), dir);
        String output = new String(ByteStreams.toByteArray(process.getStdout()), StandardCharsets.UTF_8);
        process.waitForExit();
        // HOME is expected empty, showing that the parent's environment is not passed on.
        assertEquals("hello \n" + dir + "\n", output);
        assertEquals(0, process.exitValue());
    }

    @Test(timeout = 30000)
    public void watchDogKillsAProcessThatStopsResponding() {
        ProcessHandle process = ServiceLocator.get(ProcessManager.class).startCommand(
                Arrays.asList("sleep", "60"), null, null);
        // checkProcess is overridden to do nothing, so nothing marks the process as responding;
        // the 30-second timeout fails the test if the watchdog never kills it.
        ProcessWatchDog watchDog = new ProcessWatchDog(process, 1) {
            @Override
            protected void checkProcess() {
            }
        };
        watchDog.start();
        process.waitForExit();
        assertFalse(process.isAlive());
        assertNotEquals(0, process.exitValue());
    }
}
