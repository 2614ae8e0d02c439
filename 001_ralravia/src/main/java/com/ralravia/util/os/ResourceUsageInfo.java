package com.ralravia.util.os;

import com.ralravia.util.ByteSize;
import com.ralravia.util.KeepMethodNames;

/**
 * Interface for objects that report information about
 * how much of a particular resource has been used.
 */
@KeepMethodNames
public interface ResourceUsageInfo {
    /**
     * @return Current amount of the resource (memory, disk space, etc)
     * that is in use.
     */
    public ByteSize getUsedResource();
    /**
     * @return Maximum or total amount of resource that is potentially available.
     */
    public ByteSize getTotalResource();

    /**
     * @return Amount of additional resource that could be used
     */
    public ByteSize getFreeResource();
}
