/*
 * Always creates a JackcessDatabase, on every platform.
 */
package com.ralravia.util.mdb;

public class JackcessDatabaseFactory implements DatabaseFactory
{

	@Override
	public MdbDatabase create()
	{
		return new JackcessDatabase();
	}

}
