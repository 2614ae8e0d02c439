package com.ralravia.product;

/**
 * Delegates the name, customer, features and limits to the profile that the subclass supplies.
 */
public abstract class DelegatingLicence implements LicenceInfo
{
    @Override
    public String getName()
    {
        return getProfile().getName();
    }

    @Override
    public String getCustomer()
    {
        return getProfile().getCustomer();
    }

    @Override
    public boolean appliesTo(LicenceFeature feature)
    {
        return getProfile().hasFeature(feature);
    }

    @Override
    public int getLimit(WorkerLimit limit)
    {
        // Subclasses may check their own settings first and fall back to this method.
        return getProfile().limit(limit);
    }
}
