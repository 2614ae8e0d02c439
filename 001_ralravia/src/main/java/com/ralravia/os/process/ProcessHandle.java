package com.ralravia.os.process;

import java.io.InputStream;
import java.io.OutputStream;

public interface ProcessHandle {
	/**
	 * Gets PID of this process.
	 *
	 * @return the local OS PID for this process
	 * @throws UnsupportedOperationException
	 *             if not supported.
	 */
	long getPid();

	/**
	 * Determines whether the process is still alive.
	 *
	 * @return true if process is still alive
	 */
	boolean isAlive();

	/**
	 * Blocks until exit; an interrupt may end the wait early.
	 */
	void waitForExit();

	/**
	 * Returns whether the process was dead when the wait ended.
	 */
	boolean waitFor(long timeoutMillis);

	/**
	 * exitCode may be ignored by an implementation that cannot set it.
	 */
	void kill(int exitCode);

	/**
	 * Throws IllegalStateException while the process is still running.
	 */
	int exitValue();

	OutputStream getStdin();

	InputStream getStdout();

	InputStream getStderr();
}
