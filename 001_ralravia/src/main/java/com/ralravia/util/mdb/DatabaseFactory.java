package com.ralravia.util.mdb;

import com.ralravia.util.Provider;

/**
 * Factory used to create instances of {@link MdbDatabase}.
 */
public interface DatabaseFactory extends Provider<MdbDatabase>
{
	/**
	 * Create a new instance of {@link MdbDatabase}.
	 *
	 * @return  New instance of {@link MdbDatabase}
	 */
	public MdbDatabase create();

	/**
	 * Lets a factory serve as a Provider; each get() builds a new database instance.
	 */
	@Override
	public default MdbDatabase get()
	{
		return create();
	}
}
