package com.ralravia.product;

/**
 * Delegates the name, features and limits to the profile that the subclass supplies; the customer
 * is the licence's owner setting.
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
        return getSetting(PropertiesLicence.OWNER_KEY);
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
