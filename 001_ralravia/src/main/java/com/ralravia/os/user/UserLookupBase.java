package com.ralravia.os.user;

/**
 * Common base for the platform-specific user lookups.
 */
public abstract class UserLookupBase implements UserLookup 
{

}
