/*
 * Starts external processes through the ProcessManager service and schedules a kill for each one
 * on a shared Timer after the given timeout. The handle is returned at once. If the process is
 * still alive when the timer fires, a warning is logged and the process is killed.
 */
package com.ralravia.util;

import com.ralravia.os.process.ProcessHandle;
import com.ralravia.os.process.ProcessManager;
import com.ralravia.util.dependency.ServiceLocator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ProcessKiller {

    /**
     * A daemon thread, so pending kill tasks do not keep the JVM running. A single thread runs
     * every kill task in turn.
     */
    private static final Timer timer = new Timer("Process Killer Timer", true);

    private static final ProcessManager launcher = ServiceLocator.get(ProcessManager.class);

    private ProcessKiller() {
    }

    public static ProcessHandle startWithTimeout(List<String> command, Map<String, String> newEnvironment, File workingDirectory, long timeoutMilliSeconds) {
        ProcessHandle result = launcher.startCommand(command, newEnvironment, workingDirectory);
        // The timeout is scheduled only after the command has started, so it counts from launch.
        timer.schedule(new KillTask(result, command, timeoutMilliSeconds), timeoutMilliSeconds);
        return result;
    }

    public static ProcessHandle runWithTimeout(List<String> command, long timeoutMilliSeconds) {
        return startWithTimeout(command, null, null, timeoutMilliSeconds);
    }

    private static class KillTask extends TimerTask {

        private static final Logger logger = Logger.getLogger(KillTask.class);
        /**
         * Held weakly, so the pending task does not keep a handle the caller has dropped. Once the
         * handle is collected, the task does nothing.
         */
        private final WeakReference<ProcessHandle> processRef;
        private final String commandLine;
        private final long timeoutMillis;

        public KillTask(ProcessHandle process, List<String> command, long timeoutMillis) {
            processRef = new WeakReference<>(process);
            // The comma-joined command is used only in the warning message.
            commandLine = StringUtils.join(command, ", ");
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            ProcessHandle process = processRef.get();
            if (process != null) {
                // A process that exited before the timeout is left alone, and nothing is logged.
                if (process.isAlive()) {
                    logger.warn(String.format("Killing off process \"%s\" after %sms", commandLine, timeoutMillis));
                    process.kill(-1);
                }
            }
        }

    }

}
