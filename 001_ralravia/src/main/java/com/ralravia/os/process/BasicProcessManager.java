/*
 * A fallback manager backed only by java.lang.Process: it can start and wrap processes and halt
 * the JVM. Every pid or process-listing query throws UnsupportedOperationException, including the
 * inherited getProcessMap and getDescendantPids, which rely on listProcesses.
 */
package com.ralravia.os.process;

import com.ralravia.os.OperatingSystem;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class BasicProcessManager extends AbstractProcessManager {

	public ProcessHandle wrapProcess(Process process) {
		return new JavaProcessHandle(process);
	}
	
	public ProcessHandle getProcess(long pid) {
		throw new UnsupportedOperationException("Not supported under this platform");
	}

	public ProcessHandle startProcess(ProcessBuilder builder) {
		if (OperatingSystem.current().isWindows()) {
			Logger.getLogger(getClass()).warn("Java's process launching has known problems on Windows.");
		}
		try {
			return wrapProcess(builder.start());
		} catch (IOException e) {
			// Start failures surface as an unchecked exception, as the interface declares.
			throw new IllegalStateException("Error running process", e);
		}
	}

	public void haltCurrent(int exitCode) {
		// halt skips shutdown hooks and ends the JVM at once with the given code.
		Runtime.getRuntime().halt(exitCode);
	}

	public boolean supportsTree() {
		return false;
	}

	public List<ProcessInfo> listProcesses() {
		throw new UnsupportedOperationException("Not supported under this platform");
	}

	public List<Long> getChildPids(long parentPid) {
		throw new UnsupportedOperationException("Not supported under this platform");
	}

	public long getCurrentPid() {
		throw new UnsupportedOperationException("Not supported under this platform");
	}
	
}
