/*
 * Writes rows through Jackcess, buffering them per table. insert matches each NamedValue to a
 * column by name without regard to case and truncates over-long text. It then adds the row to that
 * table's BufferedTable, which writes BATCH_SIZE rows at a time. close flushes every buffer before
 * closing the database, so rows added since the last full batch are only written then.
 */
package com.ralravia.util.mdb;

import com.google.common.io.Closeables;
import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.version.Version;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.jcip.annotations.NotThreadSafe;

import org.joda.time.DateTimeZone;

/**
 * An implementation of {@link MdbDatabase} that delegates all its operations to
 * Jackcess.
 */
@NotThreadSafe
class JackcessDatabase extends AbstractDatabase
{
	/**
	 * Rows held per table before writing, read from a system property with a default of 1000.
	 */
	private static final int BATCH_SIZE = Integer.getInteger("nuix.util.access.jackcess.batchSizePerTable", 1000);
	private static final boolean AUTO_SYNC = Boolean.getBoolean("nuix.util.access.jackcess.autoSync");

	private Database database;
	private final Map<String, BufferedTable> tables = new HashMap<>(8);

	@Override
	public Version getVersion() throws IOException
	{
		// A fixed string, not read from the library.
		return new Version("1.2.10");
	}

	@Override
	public void create(final File dbFile, final DateTimeZone dbTimezone) throws IOException
	{
		ArgumentChecks.checkNotNull("dbFile", dbFile);
		TimeZone jz = null;
		if(dbTimezone != null)
			jz = dbTimezone.toTimeZone();
		// New files use the 2000 format, and a null zone is passed through as null.
		database = Database.create(Database.FileFormat.V2000, dbFile, AUTO_SYNC, null, jz);
	}

	@Override
	public void open(final File dbFile, final DateTimeZone dbTimezone) throws IOException
	{
		ArgumentChecks.checkNotNull("dbFile", dbFile);
		TimeZone jz = null;
		if(dbTimezone != null)
			jz = dbTimezone.toTimeZone();
		database = Database.open(dbFile, false, AUTO_SYNC, null, jz);
	}

	@Override
	public void close()
	{
		try
		{
			flush();
		}
		catch (IOException e)
		{
			// Rethrown unchecked because close declares no IOException.
			throw new IllegalStateException("Error occurred performing final flush", e);
		}
		Closeables.closeQuietly(database);
	}

	@Override
	public void setTimeZone(DateTimeZone timeZone)
	{
		if(timeZone != null)
			database.setTimeZone(timeZone.toTimeZone());
	}
	
	@Override
	public void insert(String table, NamedValue<?>... values) throws IOException
	{
		// Cached under the lower-cased name, so names differing only in case share one buffer.
		BufferedTable btable = tables.get(table.toLowerCase());

		if (btable == null)
		{
			btable = new BufferedTable(database.getTable(table, true));
			tables.put(table.toLowerCase(), btable);
		}

		List<Column> columns = btable.table.getColumns();
		Object[] row = new Object[columns.size()];

		for (NamedValue<?> value : values)
		{
			if (value != null)
			{
				// Names that match no column are dropped silently; a later value for the same
				// column overwrites an earlier one.
				for (int i = 0; i < row.length; i++)
				{
					Column column = columns.get(i);
					if (column.getName().equalsIgnoreCase(value.name))
					{
						Object obj = value.value;

						// Example: a 300-character value for a TEXT column of length 255 keeps its
						// first 255 characters; other types are stored unchanged.
						if ((obj != null) && (column.getType() == DataType.TEXT) && (obj.toString().length() > column.getLengthInUnits()))
						{
							obj = obj.toString().substring(0, column.getLengthInUnits());
						}

						row[i] = obj;
					}
				}
			}
		}

		// Columns with no value stay null in the row.
		btable.addRow(row);
	}

	private void flush() throws IOException
	{
		for (BufferedTable btable : tables.values())
		{
			btable.flush();
		}
	}

	private static class BufferedTable
	{
		private final Table table;
		private final List<Object[]> batch = new ArrayList<>(BATCH_SIZE);

		public BufferedTable(Table inner)
		{
			table = inner;
		}

		private void addRow(Object[] row) throws IOException
		{
			batch.add(row);
			// With the default of 1000, the thousandth row writes all 1000 and empties the list; a
			// size of 0 or less writes each row at once.
			if (batch.size() >= BATCH_SIZE) flush();
		}

		private void flush() throws IOException
		{
			table.addRows(batch);
			batch.clear();
		}
	}
}
