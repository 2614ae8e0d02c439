/*
 * Reports processor, memory and heap figures for the running machine. Static heap limits are fixed
 * when the class loads, and one ProcessorInfo is shared by all instances, while each instance
 * holds the JVM's operating-system and memory management beans. Physical memory comes from a
 * Windows call on Windows and from the com.sun bean elsewhere. isLowMemory combines that figure
 * with the thread count through a LazySupplier.
 */
package com.ralravia.os;

import com.ralravia.os.processor.ProcessorInfo;
import com.ralravia.os.processor.ProcessorInfoFactory;
import com.ralravia.util.ByteSize;
import com.ralravia.util.concurrent.LazySupplier;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;

public class SystemInfo {
    public static final int MAX_32BIT_HEAP_MB;
    public static final int DEFAULT_HEAP_MB;
    private static final ProcessorInfo cpuInfo = new ProcessorInfoFactory().createProcessorInfo();
    private final OperatingSystemMXBean osBean;
    /**
     * Null when the platform bean is not the com.sun subtype; hasSunOsBean tells callers, and the
     * swap and non-Windows physical memory getters read it directly.
     */
    private final com.sun.management.OperatingSystemMXBean sunOsBean;
    private final MemoryMXBean memoryBean;
    private final LazySupplier<Boolean> lowMemory = new LazySupplier<Boolean>() {
        @Override
        protected Boolean compute() throws RuntimeException {
            // Low memory means two or fewer threads, or under 4 GB of physical memory: a machine
            // with 3 GB reports true whatever its thread count.
            if (getThreadCount() <= 2) {
                return true;
            }
            if (ByteSize.ofGigabytes(4L).isGreaterThan(getTotalPhysicalMemory())) {
                return true;
            }
            return false;
        }
    };

    static {
        // A system property can override the 32-bit ceiling; otherwise it is 1300 MB on Windows
        // and 2000 MB elsewhere.
        MAX_32BIT_HEAP_MB = Integer.getInteger("nuix.memory.32bit.maximum", OperatingSystem.current().isWindows() ? 1300 : 2000);
        // 1300 MB on a 64-bit runtime, 1024 MB otherwise.
        DEFAULT_HEAP_MB = RuntimeInfo.current().is64Bit() ? 1300 : 1024;
    }

    public SystemInfo() {
        osBean = ManagementFactory.getOperatingSystemMXBean();

        if (osBean instanceof com.sun.management.OperatingSystemMXBean) {
            sunOsBean = (com.sun.management.OperatingSystemMXBean) osBean;
        } else {
            sunOsBean = null;
        }
         memoryBean = ManagementFactory.getMemoryMXBean();
    }

    public int getCoreCount() {
        return cpuInfo.getProcessorCount();
    }
    public int getThreadCount() {
        return cpuInfo.getCoreCount();
    }
    public int getProcessorCount() {
        // Counts the processors available to the JVM, which can differ from the ProcessorInfo
        // figures above.
        return osBean.getAvailableProcessors();
    }

    /**
     * The number of workers to offer when the user has not chosen one: one per core.
     */
    public int getDefaultWorkerCount() {
        return getCoreCount();
    }

    public String getOsName() {
        return osBean.getName();
    }

    public boolean hasSunOsBean() {
        return sunOsBean != null;
    }

    public ByteSize getTotalPhysicalMemory() {
        if (OperatingSystem.current().isWindows()) {
            return new ByteSize(com.ralravia.util.win32.SystemInfo.getMemoryStatus().ullTotalPhys.longValue());
        } else {
            return new ByteSize(sunOsBean.getTotalPhysicalMemorySize());
        }
    }

    public ByteSize getTotalSwapSpace() {
        return new ByteSize(sunOsBean.getTotalSwapSpaceSize());
    }

    public ByteSize getMaxHeapMemory() {
        // MemoryUsage.getMax is -1 when the JVM has no defined maximum, and that value is wrapped
        // as is.
        return new ByteSize(memoryBean.getHeapMemoryUsage().getMax());
    }

    public ByteSize getMaxMemory() {
        // A 64-bit runtime may use up to all physical memory; a 32-bit one is capped at
        // MAX_32BIT_HEAP_MB, for example 2000 MB off Windows.
        if(RuntimeInfo.current().is64Bit()) {
            return getTotalPhysicalMemory();
        }
        else {
            return ByteSize.ofMegabytes(MAX_32BIT_HEAP_MB);
        }
    }

    public boolean isLowMemory() {
        return lowMemory.get();
    }
}
