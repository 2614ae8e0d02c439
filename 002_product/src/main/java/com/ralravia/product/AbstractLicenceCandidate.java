/*
 * Bundles a licence source with one licence found there and answers the candidate questions that
 * follow from that licence alone. Subclasses still supply validity checking and acquisition.
 */
package com.ralravia.product;

public abstract class AbstractLicenceCandidate implements LicenceCandidate
{
    private final LicenceSource source;
    private final LicenceInfo licence;

    protected AbstractLicenceCandidate(LicenceSource source, LicenceInfo licence)
    {
        this.source = source;
        this.licence = licence;
    }

    @Override
    public LicenceSource getSource()
    {
        return source;
    }

    @Override
    public LicenceInfo getLicence()
    {
        return licence;
    }

    @Override
    public int getPriority()
    {
        return 1;
    }

    @Override
    public int getEmbeddedLoadWorkers()
    {
        return licence.getLimit(WorkerLimit.EMBEDDED_LOAD_WORKERS);
    }

    /**
     * The worker count comes with the licence unless a subclass lets the user choose it.
     */
    @Override
    public boolean hasSelectableWorkers()
    {
        return false;
    }
}
