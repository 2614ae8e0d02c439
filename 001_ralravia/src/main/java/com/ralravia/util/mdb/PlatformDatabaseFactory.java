package com.ralravia.util.mdb;

import com.ralravia.os.OperatingSystem;

/**
 * A default {@link DatabaseFactory} which selects an appropriate
 * {@link MdbDatabase} implementation based on the current platform.
 */
public class PlatformDatabaseFactory implements DatabaseFactory
{
	public PlatformDatabaseFactory()
	{
	}
	
	@Override
	public MdbDatabase create()
	{
		// Windows uses ADO through COM; every other platform uses the pure-Java Jackcess
		// implementation.
		if(OperatingSystem.current().isWindows())
		{
			return new AdoDatabase();
		}
		else
		{
			return new JackcessDatabase();
		}
	}
}
