package com.ralravia.os.user;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class UserLookupFactory implements Provider<UserLookup>
{

    /**
     * Create an instance to look up user names on the current operating system.
     * 
     * @return an instance to look up usernames
     */
    public UserLookup createLookup()
    {
		// Mac is tested before the generic Unix case, so a Mac gets the passwd lookup rather than
		// the POSIX one. Anything unrecognised gets the passthrough lookup.
		if (OperatingSystem.current().isWindows())
            return new WindowsUserLookup();
        else if (OperatingSystem.current().isMac())
            return new PasswdUserLookup();
        else if (OperatingSystem.current().isUnix())
            return new PosixUserLookup();
        else
            return new PassthroughUserLookup();
    }

    /**
     * Builds a new lookup on every call; nothing is cached.
     */
    @Override
    public UserLookup get()
    {
        return createLookup();
    }

}
