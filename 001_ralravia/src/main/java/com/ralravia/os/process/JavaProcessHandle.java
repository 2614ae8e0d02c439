/*
 * Adapts a java.lang.Process to ProcessHandle. The pid is unavailable, and both liveness and exit
 * status come from exitValue, which throws while the process runs.
 */
package com.ralravia.os.process;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

class JavaProcessHandle extends AbstractProcessHandle {
	private final Process process;

	JavaProcessHandle(Process process) {
		this.process = process;
	}

	public long getPid() {
		throw new UnsupportedOperationException("Not supported on this platform.");
	}

	public boolean isAlive() {
		// exitValue does not block, so its IllegalThreadStateException is the only signal here
		// that separates a running process from a finished one.
		try {
			process.exitValue();
			return false;
		} catch (IllegalThreadStateException e) {
			return true;
		}
	}

	public void waitForExit() {
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			// Returning with the interrupt flag restored is what lets
			// AbstractProcessHandle.waitFor abandon its helper thread after a timeout.
			Thread.currentThread().interrupt();
			Logger.getLogger(getClass()).warn("Interrupted waiting for process to exit", e);
		}
	}

	public void kill(int exitCode) {
		// Process.destroy() offers no control over the exit code, so exitCode is ignored.
		process.destroy();
		// Waits after destroy so the process is gone before kill returns.
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			Logger.getLogger(getClass()).warn("Interrupted waiting for process to finish after we killed it", e);
		}
	}

	public int exitValue() {
		try {
			return process.exitValue();
		} catch (IllegalThreadStateException e) {
			throw new IllegalStateException("Process is still alive.", e);
		}
	}

	public OutputStream getStdin() {
		return process.getOutputStream();
	}

	public InputStream getStdout() {
		return process.getInputStream();
	}

	public InputStream getStderr() {
		return process.getErrorStream();
	}

}
