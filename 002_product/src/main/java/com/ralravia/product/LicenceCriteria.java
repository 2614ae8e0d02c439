package com.ralravia.product;

import net.jcip.annotations.Immutable;

/**
 * The licence a user asked for on the command line: source type, source location, licence type
 * (the profile name) and worker count. Each is {@code null} when not given.
 */
@Immutable public class LicenceCriteria
{
    private final String sourceType;
    private final String sourceLocation;
    private final String licenceType;
    /**
     * Integer, so an absent count is null rather than 0.
     */
    private final Integer workerCount;

    /**
     * No checks are made; any argument may be null.
     */
    public LicenceCriteria(String sourceType, String sourceLocation, String licenceType, Integer workerCount)
    {
        this.sourceType = sourceType;
        this.sourceLocation = sourceLocation;
        this.licenceType = licenceType;
        this.workerCount = workerCount;
    }

    public String getSourceType()
    {
        return sourceType;
    }

    public String getSourceLocation()
    {
        return sourceLocation;
    }

    public String getLicenceType()
    {
        return licenceType;
    }

    public Integer getWorkerCount()
    {
        return workerCount;
    }
}
