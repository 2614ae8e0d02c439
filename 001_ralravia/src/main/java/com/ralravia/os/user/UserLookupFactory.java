package com.ralravia.os.user;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class UserLookupFactory implements Provider<UserLookup>
{

    /**
     * Create an instance to look up user names on the current operating system.
     * 
     * @return an instance to look up usernames
     * @throws Exception
     *             on any loading error
     */
    public UserLookup createLookup() throws Exception
    {
		// Mac is tested before the generic Unix case, so a Mac gets the passwd lookup rather than
		// the POSIX one. Anything unrecognised gets the passthrough lookup.
		if (OperatingSystem.getInstance().isWindows())
            return new WindowsUserLookup();
        else if (OperatingSystem.getInstance().isMac())
            return new PasswdUserLookup();
        else if (OperatingSystem.getInstance().isUnix())
            return new PosixUserLookup();
        else
            return new PassthroughUserLookup();
    }

    /**
     * Builds a new lookup on every call; nothing is cached.
     */
    @Override
    public UserLookup get() throws Exception
    {
        return createLookup();
    }

}
