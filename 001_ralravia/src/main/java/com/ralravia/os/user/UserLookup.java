/*
 * Maps a login user name to a display name for the platform.
 */
package com.ralravia.os.user;

public interface UserLookup
{
    String getFullName(String username);
}
