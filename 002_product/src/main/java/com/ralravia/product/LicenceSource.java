package com.ralravia.product;

import java.util.List;

/**
 * Represents a place where product licenses can be found.
 */
public interface LicenceSource
{
    String getName();

    String getDescription();

    /**
     * Whether the source can currently be queried for candidates.
     */
    boolean isAvailable();

    List<LicenceCandidate> getCandidates() throws LicenceException;
}
