/*
 * Looks up a Windows account's full name through Netapi32 user info, querying the server named by
 * the USERDOMAIN environment variable. It returns the plain user name when the lookup fails or the
 * full name is blank.
 */
package com.ralravia.os.user;

import com.sun.jna.platform.win32.Netapi32Util;
import com.sun.jna.platform.win32.Win32Exception;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class WindowsUserLookup extends UserLookupBase
{

    @Override
    public String getFullName(final String username)
    {
        // The two leading backslashes make the domain a UNC-style server name for the lookup.
        final String domainName = "\\\\" + getUserDomain();
        String candidate = null;
        
        try
        {
            final Netapi32Util.UserInfo userInfo = Netapi32Util.getUserInfo(username, domainName);
            candidate = userInfo.fullName;
        }
        catch (Win32Exception ex)
        {
            // The failure is only logged with its HRESULT, so the blank-name fallback below still
            // applies.
            Logger.getLogger(getClass()).error("Error looking up the user's long name. result = " + ex.getHR());
        }
        
        if (StringUtils.isBlank(candidate))
            candidate = username;
        
        return candidate;
    }
     
    // Returns null when USERDOMAIN is not set.
    private String getUserDomain()
    {
        return System.getenv("USERDOMAIN");

    }    
    
}
