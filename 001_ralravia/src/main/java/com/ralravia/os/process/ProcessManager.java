package com.ralravia.os.process;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ProcessManager {
	/**
	 * Wraps a process that was already started, so the rest of the code can use a ProcessHandle.
	 */
	ProcessHandle wrapProcess(Process process);
	
	/**
	 * Attaches to an existing process by pid; some implementations throw
	 * UnsupportedOperationException.
	 */
	ProcessHandle getProcess(long pid);

	/**
	 * Starts a process as a child of the current process.
	 *
	 * The command is the same as for {@link ProcessBuilder}'s constructor.
	 *
	 * @param command the command to run
	 * @param environment the complete environment for the process, replacing the inherited one (can be null to inherit it)
	 * @param wd the working directory to set for the process (can be null)
	 * @return the handle of the back end process
	 */
	ProcessHandle startCommand(List<String> command, Map<String, String> environment, File wd);
	
	/**
	 * Starts a new process as a child of the current process. This is similar to
	 * {@link ProcessBuilder#start()} in that it will return a handle of the process
	 * that was started.
	 *
	 * @param builder
	 *            the ProcessBuilder to start from
	 * @return a handle of the process that was started
	 * @throws IllegalStateException
	 *             if the process could not be started
	 */
	ProcessHandle startProcess(ProcessBuilder builder);

	/**
	 * Ends the current process at once with the given exit code.
	 */
	void haltCurrent(int exitCode);

	/**
	 * When false, the list, child and pid methods may throw UnsupportedOperationException.
	 */
	boolean supportsTree();

    /**
     * Lists the local processes currently running on the machine.
     * @return information on all currently running processes
     */
	List<ProcessInfo> listProcesses();
	
	/**
	 * Obtains a map of all local processes currently running on the machine.
	 * 
	 * @return map of PIDs to their respective {@link ProcessInfo} for all processes currently running.
	 */
	Map<Long, ProcessInfo> getProcessMap();

	/**
	 * Gets the PIDs of processes that are direct children of a given parent PID.
	 * This calls {@link #listProcesses()} so if you need multiple types of information then call that once instead of this method.
	 * 
	 * @param pid the parent's PID to find children for.
	 * @return list of child PIDs
	 */
	List<Long> getChildPids(long pid);

	/**
	 * Gets the PIDs of the descendants of a process. This is all descendants down
	 * the tree: children, grandchildren and so on. Use {@link #getChildPids(long)}
	 * if you just want to know direct children.
	 *
	 * @param parentPid
	 *            the parent's PID to find descendants for.
	 * @return list of PIDs for all descendants
	 */
	List<Long> getDescendantPids(long parentPid);
	
	/**
	 * Pid of this JVM's process; some implementations do not support it.
	 */
	long getCurrentPid();
}
