package com.ralravia.os.user;

/**
 *
 *  Returns the user name unchanged, for platforms without a specific lookup.
 */
public class PassthroughUserLookup extends UserLookupBase 
{
    /**
     * Used where no platform lookup applies; the name is returned as given.
     */
    @Override
    public String getFullName(String username)
    {
        return username;
    }
}
