/*
 * Checks, in a child JVM, that bootstrapping the service locator starts a thread named
 * GarbageCollectionForcer and that stopping the forcer ends it.
 */
package com.ralravia.gcforcer;

import static org.junit.Assert.assertEquals;

import com.ralravia.util.dependency.ServiceLocator;

import java.io.File;

import org.junit.Test;

public class GarbageCollectionForcerTest {

	/**
	 * The period is read once when the class loads, so the registry runs in a child JVM that sets it.
	 */
	@Test
	public void registryStartsTheForcerAndStopEndsIt() throws Exception {
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dnuix.gc.period=20", "-cp", System.getProperty("java.class.path"), Child.class.getName())
				.inheritIO().start();
		// The child's exit code carries the result: 1 if no such thread started, 2 if it outlived
		// stop, 0 on success.
		assertEquals(0, child.waitFor());
	}

	public static class Child {
		public static void main(String[] args) throws Exception {
			ServiceLocator.bootstrap();
			if (!timerRunning()) {
				System.exit(1);
			}
			ServiceLocator.get(GarbageCollectionForcer.class).stop();
			// Gives the stopped thread time to end before the second scan of live threads.
			Thread.sleep(200);
			System.exit(timerRunning() ? 2 : 0);
		}

		private static boolean timerRunning() {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("GarbageCollectionForcer")) {
					return true;
				}
			}
			return false;
		}
	}
}
