package com.ralravia.os.processor;

/**
 * Counts and brand describe the host processor; implementations are created per platform by
 * ProcessorInfoFactory.
 */
public interface ProcessorInfo
{
    /**
     * Get the number of processors present on the system.
     */
    int getProcessorCount();

    /**
     * Get the number of processor cores present on the system.
     */
    int getCoreCount();

    /**
     * Get the brand string for the installed CPU.
     */
    String getBrand();

    /**
     * Get the identifier of the installed CPU.
     */
    String getProcessorId();
}
