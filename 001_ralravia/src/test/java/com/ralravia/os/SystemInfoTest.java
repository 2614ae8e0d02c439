/*
 * Checks the processor and memory figures of the running machine against the JVM's own numbers.
 */
package com.ralravia.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralravia.util.ByteSize;

import org.junit.Test;

public class SystemInfoTest {

    @Test
    public void reportsProcessorAndMemoryFigures() {
        SystemInfo info = new SystemInfo();
        assertTrue(info.getCoreCount() >= 1);
        assertTrue(info.getThreadCount() >= 1);
        assertEquals(Runtime.getRuntime().availableProcessors(), info.getProcessorCount());
        ByteSize physical = info.getTotalPhysicalMemory();
        assertTrue(physical.getValue() > 0);
        assertEquals(physical.getValue(), info.getMaxMemory().getValue());
        // Low memory is expected exactly when the thread count is at most 2 or physical memory is
        // below 4 GB.
        assertEquals(info.getThreadCount() <= 2 || ByteSize.ofGigabytes(4L).isGreaterThan(physical),
                info.isLowMemory());
    }
}
