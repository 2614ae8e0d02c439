package com.ralravia.product;

public interface LicenceCandidate
{
    LicenceSource getSource();

    LicenceInfo getLicence();

    int getPriority();

    int getEmbeddedLoadWorkers();

    /**
     * Whether the user chooses how many of the workers to acquire.
     */
    boolean hasSelectableWorkers();

    boolean isValid();

    /**
     * Can throw LicenceException even when isValid returned true earlier.
     */
    LicenceSession acquire(LicenceAcquisitionOptions options) throws LicenceException;
}
