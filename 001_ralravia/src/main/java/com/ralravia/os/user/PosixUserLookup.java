/*
 * Resolves a user's display name from the passwd entry's GECOS field through a JNR POSIX binding,
 * and falls back to the given user name when there is no entry or the field is blank.
 */
package com.ralravia.os.user;

import java.util.regex.Pattern;

import jnr.posix.POSIX;
import jnr.posix.Passwd;
import jnr.posix.POSIXFactory;

import com.ralravia.os.PosixHandler;

import org.apache.commons.lang.StringUtils;

public class PosixUserLookup extends UserLookupBase
{
    private static final POSIX posix = POSIXFactory.getPOSIX(new PosixHandler(), true);
    private static final Pattern commaPattern = Pattern.compile(",");
    
    @Override
    public String getFullName(String username)
    {
        final Passwd passwd = posix.getpwnam(username);
        final String gecos = passwd == null ? null : passwd.getGECOS();
        
        final String resultUsername;
        
        if (StringUtils.isBlank(gecos))
        {
            resultUsername = username;
        }
        else
        {
            // A limit of 2 splits only at the first comma, so "Full Name,Office,Phone" yields
            // "Full Name", and a GECOS with no comma is returned whole.
            final String[] array = commaPattern.split(gecos, 2);
            resultUsername = array[0];
        }
        
        return resultUsername;
    }

}
