package com.ralravia.os.user;

import com.ralravia.jna.LibC;

import org.apache.commons.lang.StringUtils;

public class PasswdUserLookup extends UserLookupBase
{

    @Override
    public String getFullName(String username)
    {
        // The whole GECOS field is returned; a blank field or a missing entry falls back to the user name.
        LibC.Passwd passwd = LibC.INSTANCE.getpwnam(username);
        String candidate = passwd == null ? null : passwd.pw_gecos;
        if (StringUtils.isBlank(candidate))
        {
            candidate = username;
        }
        return candidate;
    }
    
}
