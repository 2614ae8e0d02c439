/*
 * Represents a Windows process by its pid, optionally together with an open process handle and its
 * standard streams, for the manager that created it. Liveness is looked up in the owner's process
 * map. Waiting, exit codes and termination go through a Kernel32 handle, which is opened from the
 * pid on first use when none was supplied. close releases the streams and the handle, and finalize
 * calls close if it was never called.
 */
package com.ralravia.os.process;

import com.ralravia.util.Releasable;
import com.ralravia.util.CloseableGroup;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

class WindowsProcess extends AbstractProcessHandle implements Releasable {
    private static final Logger logger = Logger.getLogger(WindowsProcess.class);
    private final ProcessManager owner;
    private final long pid;
    /**
     * Not final: it is opened on first use and set back to null by close, so a call made after
     * close opens it again from the pid.
     */
    private WinNT.HANDLE handle;
    private final OutputStream stdin;
    private final InputStream stdout;
    private final InputStream stderr;

    /**
     * Used for a process found by pid alone, so all three stream getters return null.
     */
    WindowsProcess(ProcessManager owner, long pid) {
        this(owner, pid, null, null, null, null);
    }

    WindowsProcess(ProcessManager owner, long pid, WinNT.HANDLE handle, OutputStream stdin,
                   InputStream stdout, InputStream stderr) {
        this.owner = owner;
        this.pid = pid;
        this.handle = handle;
        this.stdin = stdin;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    @Override
    public long getPid() {
        return pid;
    }

    @Override
    public boolean isAlive() {
        Map<Long, ProcessInfo> processes = owner.getProcessMap();
        return processes.containsKey(pid);
    }

    /**
     * A failed OpenProcess leaves a handle object that wraps a NULL pointer rather than null, and
     * kill checks for exactly that value.
     */
    private void openHandle() {
        if (handle != null) {
            return;
        }
        // PROCESS_TERMINATE | PROCESS_QUERY_INFORMATION | SYNCHRONIZE
        handle = Kernel32.INSTANCE.OpenProcess(0x100401,
            true, (int) pid
        );
    }

    @Override
    public void waitForExit() {
        openHandle();
        Kernel32 kernel32 = Kernel32.INSTANCE;
        Thread thread = Thread.currentThread();
        // Polls in 100 ms slices, so an interrupt ends the wait within about 100 ms and leaves the
        // flag set. Any result other than signalled or timeout is logged and ends the wait without
        // throwing.
        while (!thread.isInterrupted()) {
            int result = kernel32.WaitForSingleObject(handle, 100);
            if (result == Kernel32.WAIT_OBJECT_0) {
                break;
            } else if (result != Kernel32.WAIT_TIMEOUT) {
                logger.warn(String.format("Failed waiting for process to terminate. PID: %d",
                    pid), new Win32Exception(kernel32.GetLastError()));
                break;
            }
        }
    }

    @Override
    public void kill(int exitCode) {
        if (!isAlive()) {
            return;
        }
        openHandle();
        Kernel32 kernel32 = Kernel32.INSTANCE;
        // The open can fail because the process exited meanwhile, so isAlive is checked again
        // before treating the error as real.
        if (new WinNT.HANDLE(Pointer.NULL).equals(handle)) {
            int err = kernel32.GetLastError();
            if (!isAlive()) {
                return;
            }
            throw new IllegalStateException(String.format("Error opening process handle. PID: %d", pid),
                new Win32Exception(err)
            );
        }
        // 259 is STILL_ACTIVE
        if (getExitCode() != 259) {
            // Already terminated
            return;
        }
        // A zero timeout only checks whether the handle is already signalled, without blocking.
        int result = kernel32.WaitForSingleObject(handle, 0);
        if (result == Kernel32.WAIT_OBJECT_0) {
            // Process has already terminated
            return;
        }
        // As with the open, a failure is ignored if the process has disappeared by now.
        if (!kernel32.TerminateProcess(handle, exitCode)) {
            int err = kernel32.GetLastError();
            if (!isAlive()) {
                return;
            }
            throw new IllegalStateException(String.format("Failed to terminate process. PID: %d", pid),
                new Win32Exception(err)
            );
        }
        // After TerminateProcess, waits in 100 ms slices until the process is signalled or the
        // thread is interrupted. Any other wait result leaves the loop and is logged.
        Thread thread = Thread.currentThread();
        do {
            result = kernel32.WaitForSingleObject(handle, 100);
            if (result == Kernel32.WAIT_OBJECT_0 || thread.isInterrupted()) {
                return;
            }
        } while (result == Kernel32.WAIT_TIMEOUT);
        logger.warn(String.format("Failed waiting for process to terminate. PID: %d",
            pid), new Win32Exception(kernel32.GetLastError()));
    }

    /**
     * While the process runs, this returns 259, which callers compare against to tell whether it
     * has exited.
     */
    protected int getExitCode() {
        openHandle();
        Kernel32 kernel32 = Kernel32.INSTANCE;
        IntByReference exitCode = new IntByReference();
        if (!kernel32.GetExitCodeProcess(handle, exitCode)) {
            throw new IllegalStateException("Error getting process exit code",
                new Win32Exception(kernel32.GetLastError()));
        }
        return exitCode.getValue();
    }

    @Override
    public int exitValue() {
        int code = getExitCode();
        // 259 is STILL_ACTIVE
        if (code == 259) {
            throw new IllegalStateException("The process is still alive");
        }
        return code;
    }

    @Override
    public OutputStream getStdin() {
        return stdin;
    }

    @Override
    public InputStream getStdout() {
        return stdout;
    }

    @Override
    public InputStream getStderr() {
        return stderr;
    }

    public void close() {
        // The streams are released before the handle, and only a non-null handle is closed.
        new CloseableGroup(Arrays.asList(new Closeable[]{stdin, stdout, stderr})).close();
        if (handle != null) {
            Kernel32.INSTANCE.CloseHandle(handle);
            // Setting the handle to null stops a second close, such as the one from finalize, from
            // closing it twice.
            handle = null;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
