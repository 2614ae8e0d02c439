/*
 * Supplies processor and core counts from the JVM's available-processor figure, so the two counts
 * always match. Brand and processor id are not available here and throw
 * UnsupportedOperationException; the platform subclasses fall back to these methods when their own
 * sources fail.
 */
package com.ralravia.os.processor;

import java.lang.management.ManagementFactory;

public class GenericProcessorInfo extends AbstractProcessorInfo
{
    protected int queryProcessorCount()
    {
        return ManagementFactory
                .getOperatingSystemMXBean()
                .getAvailableProcessors();
    }

    protected int queryCoreCount()
    {
        return ManagementFactory
                .getOperatingSystemMXBean()
                .getAvailableProcessors();
    }

    protected String queryBrand()
    {
        throw new UnsupportedOperationException( "Getting detailed CPU information is not supported on this platform" );
    }

    protected String queryProcessorId()
    {
        throw new UnsupportedOperationException( "Getting detailed CPU information is not supported on this platform" );
    }
}
