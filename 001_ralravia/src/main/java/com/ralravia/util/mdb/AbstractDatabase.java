/*
 * Supplies the parts of MdbDatabase that do not depend on the engine. The one-argument create and
 * open pass a null time zone to the two-argument versions that subclasses implement. The
 * collection insert is turned into a call to the varargs insert, and each newValue overload wraps
 * its argument in a NamedValue without filtering it.
 */
package com.ralravia.util.mdb;

import com.ralravia.util.ArgumentChecks;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * Abstract implementation of {@link MdbDatabase} containing common utilities
 * methods.
 */
abstract class AbstractDatabase implements MdbDatabase
{
	@Override
	public void create(File dbFile) throws IOException
	{
		ArgumentChecks.checkNotNull("dbFile", dbFile);
		create(dbFile, null);
	}

	@Override
	public final void open(final File dbFile) throws IOException
	{
		ArgumentChecks.checkNotNull("dbFile", dbFile);
		open(dbFile, null);
	}

	@Override
	public final void insert(String table, Collection<NamedValue<?>> values) throws IOException
	{
		// Subclasses only have to implement the varargs form; a null collection fails here with a
		// NullPointerException.
		insert(table, values.toArray(new NamedValue[values.size()]));
	}

	@Override
	public NamedValue<?> newValue(final String column, final String value)
	{
		return new NamedValue<String>(column, value);
	}

	@Override
	public NamedValue<?> newValue(String column, double value)
	{
		return new NamedValue<Double>(column, value);
	}

	@Override
	public NamedValue<?> newValue(String column, BigDecimal value)
	{
		return new NamedValue<BigDecimal>(column, value);
	}

	@Override
	public NamedValue<?> newValue(String column, int value)
	{
		return new NamedValue<Integer>(column, value);
	}

	@Override
	public NamedValue<?> newValue(String column, boolean value)
	{
		return new NamedValue<Boolean>(column, value);
	}

	@Override
	public NamedValue<?> newValue(final String column, final Date value)
	{
		return new NamedValue<Date>(column, value);
	}
}
