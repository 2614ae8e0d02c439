/*
 * Callback handler for the jnr-posix library. Errors it reports become IllegalStateException and
 * warnings go to the log. The working directory, environment and process id come from the running
 * JVM. The verbose flag is fixed at construction and only read back through isVerbose, and the
 * stream getters return null.
 */
package com.ralravia.os;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jnr.constants.platform.Errno;
import jnr.posix.POSIXHandler;

import org.apache.log4j.Logger;

public class PosixHandler implements POSIXHandler {
    private static final Logger logger = Logger.getLogger(PosixHandler.class);

    private boolean verbose;

    public PosixHandler() {
        this(false);
    }

    public PosixHandler(boolean verbose) {
        this.verbose = verbose;
    }

    public void error(Errno errno, String message) {
        // Always throws; the message and errno are kept in the exception text.
        throw new IllegalStateException(String.format("Error reported in POSIX library: '%s' %s", message, errno));
    }

    public void error(Errno errno, String message2, String message) {
        // The second argument names the failing call and appears first in the text.
        throw new IllegalStateException(String.format("Error reported in POSIX library calling %s: '%s' %s", message2, message, errno));
    }

    public void unimplementedError(String message) {
        throw new IllegalStateException("Unimplemented function in POSIX library: " + message);
    }

    public void warn(WARNING_ID warningId, String message, Object... rest) {
        // The extra arguments are listed after the message rather than substituted into it.
        logger.warn(String.format("%s '%s' %s", warningId, message, Arrays.asList(rest).toString()));
    }


    public boolean isVerbose() {
        return verbose;
    }

    public File getCurrentWorkingDirectory() {
        // Read from the user.dir property on each call, not cached.
        return new File(System.getProperty("user.dir"));
    }

    public String[] getEnv() {
        Map<String, String> container = System.getenv();
        List<String> returning = new ArrayList<String>(container.size());
        for (Map.Entry<String, String> envEntry: container.entrySet()) {
            // Each entry becomes one "KEY=value" string.
            returning.add(envEntry.getKey() + '=' + envEntry.getValue());
        }
        return returning.toArray(new String[returning.size()]);
    }

    public int getPID() {
        // Reads the "pid" system property; when it is unset, the pid of this process is used.
        return Integer.getInteger("pid", (int) ProcessHandle.current().pid());
    }

    public InputStream getInputStream() {
        return null;
    }

    public PrintStream getOutputStream() {
        return null;
    }

    public PrintStream getErrorStream() {
        return null;
    }
}
