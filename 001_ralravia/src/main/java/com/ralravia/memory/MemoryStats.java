package com.ralravia.memory;

import com.ralravia.text.ByteSizeFormat;
import com.ralravia.util.ByteSize;

/**
 * Retrieve high level information about memory usage within a JVM.
 */
public class MemoryStats {
    /**
     * Each thread lazily gets its own formatter and keeps reusing it on later calls.
     */
    private static final ThreadLocal<ByteSizeFormat> FORMATTERS = new ThreadLocal<ByteSizeFormat>() {
        protected ByteSizeFormat createFormatter() {
            return ByteSizeFormat.getInstance();
        }

        @Override
        protected ByteSizeFormat initialValue() {
            return createFormatter();
        }
    };

    private MemoryStats() {
    }

    /**
     * Provides a simple tuple detailing the JVM's:
     * <ol>
     * <li>Current used heap memory.</li>
     * <li>Current guaranteed heap memory.</li>
     * <li>Current possible heap memory.</li>
     * </ol>
     * <p>
     * These values can be easily printed to log statements or similar for context
     * as to what is happening to the current JVM's memory usage.
     * </p>
     * 
     * @return a tuple containing current information about the JVM's used,
     *         guaranteed and largest possible allocation of memory
     */
    public static String[] getMemoryUsage() {
        String[] rc = new String[3];

        var run = Runtime.getRuntime();

        long totalMemory = run.totalMemory();
        long freeMemory = run.freeMemory();
        ByteSizeFormat formatter = FORMATTERS.get();
        // Used heap is reserved minus free, e.g. 512 MB total with 200 MB free gives 312 MB.
        rc[0] = formatter.format(new ByteSize(totalMemory - freeMemory));
        rc[1] = formatter.format(new ByteSize(totalMemory));
        // The largest heap the JVM may grow to, as opposed to the currently reserved total above.
        rc[2] = formatter.format(new ByteSize(run.maxMemory()));

        return rc;
    }
}
