/*
 * Runs LicenceStart in a separate JVM, headless, with its home and preferences root in a temporary
 * folder, so no licence can be found. Output and errors both go to one file, which must contain
 * the no-licence message, and the exit status must be 1.
 */
package com.ralravia.product.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceStartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void headlessWithNoLicenceItPrintsTheRefusalAndFails() throws Exception {
		File home = folder.getRoot();
		// A child process is needed because main calls System.exit, which would otherwise end the
		// test's own JVM.
		Process start = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home,
				"-cp", System.getProperty("java.class.path"), LicenceStart.class.getName())
				.redirectErrorStream(true).redirectOutput(folder.newFile("out.txt")).start();
		// waitFor blocks until the child ends; its status 1 is the error path of main.
		assertEquals(1, start.waitFor());
		String out = new String(Files.readAllBytes(new File(home, "out.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.contains("No licences were found."));
	}
}
