package com.ralravia.os.user;

import com.ralravia.jna.LibC;

import org.apache.commons.lang.StringUtils;

public class PasswdUserLookup extends UserLookupBase
{

    @Override
    public String getFullName(String username)
    {
        // The whole GECOS field is returned; only a blank field falls back to the user name.
        String candidate = LibC.INSTANCE.getpwnam(username).pw_gecos;
        if (StringUtils.isBlank(candidate))
        {
            candidate = username;
        }
        return candidate;
    }
    
}
