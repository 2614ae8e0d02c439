/*
 * Writes rows into an Access-format database through ADO COM objects driven by Jacob. Every COM
 * call runs on one lazily created single-thread executor, and execute blocks the caller until the
 * task ends. That thread calls ComThread.InitSTA when the connection is made and Release in close.
 * create copies a bundled empty.mdb and then connects, while open only connects. insert reuses a
 * cached recordset per table, SafeArrays per value count and field sizes per column, and close
 * clears all three caches and shuts the executor down.
 */
package com.ralravia.util.mdb;

import com.google.common.collect.ImmutableSet;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;
import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.concurrent.NamedThreadFactory;
import com.ralravia.util.version.Version;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTimeZone;

/**
 * An alternative implementation of {@link MdbDatabase} that delegates all its
 * operations to ADODB using Jacob.
 */
class AdoDatabase extends AbstractDatabase
{
	private static final Logger logger = Logger.getLogger(AdoDatabase.class);
	/**
	 * Providers are tried in this order, and the first one that opens the file is kept.
	 */
	public static final List<String> PROVIDERS = Arrays.asList(
		"Microsoft.ACE.OLEDB.15.0",
		"Microsoft.ACE.OLEDB.12.0",
		"Microsoft.Jet.OLEDB.4.0"
	);
	private static final int STATE_OPEN = 1;

	/**
	 * Comes from a system property and defaults to Integer.MAX_VALUE; initConnection closes
	 * everything each time rowCount reaches a multiple of it.
	 */
	@Deprecated
	private static final int ADO_RECYCLE_ROWS = Integer.getInteger("nuix.jacob-access-mdb.adorecycle", Integer.MAX_VALUE);

	static
	{
		// This is set in the static initializer so the value is in place before any instance uses
		// Jacob.
		System.setProperty("jacob.dll.name", "Jacob");
	}

	private Version version;
	private File dbFile;
	/**
	 * Every Date value made by this class formats through this one formatter, so a zone set later
	 * by setTimeZone also applies to values already created but not yet inserted.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private ExecutorService executor;
	private ActiveXComponent connection;
	/**
	 * Keyed by the table name exactly as passed to insert.
	 */
	private final Map<String, ActiveXComponent> recordsets = new HashMap<>();
	private final Map<String, Map.Entry<Variant, SafeArray>> safeArrays = new HashMap<>();
	/**
	 * Keyed as table.field; the value is the DefinedSize of a string column or Integer.MAX_VALUE
	 * otherwise, and insert uses it to truncate formatted values.
	 */
	private final Map<String, Integer> fieldSizes = new HashMap<>();
	/**
	 * Advanced on every initConnection call, including the one made before each insert.
	 */
	private long rowCount;

	@Override
	public Version getVersion() throws IOException
	{
		return version;
	}

	@Override
	public void create(File dbFile, DateTimeZone dbTimezone) throws IOException
	{
		ArgumentChecks.checkNotNull("dbFile", dbFile);

		// Only one create or open is accepted per instance.
		if (this.dbFile != null)
		{
			throw new IllegalArgumentException("MsAccessDatabase is already opened");
		}

		if (dbFile.exists())
		{
			throw new IllegalArgumentException("File already exists, so you can't create it: " + dbFile);
		}

		// Recorded before connecting because the connection task and execute's error message both
		// read it.
		this.dbFile = dbFile;

		if (dbTimezone != null)
			dateFormat.setTimeZone(dbTimezone.toTimeZone());

		try
		{
			// createFile already connects, so the following initConnection finds a connection in
			// place and only advances rowCount.
			createFile();
			initConnection();
		}
		catch (IOException e)
		{
			// On failure the executor and COM objects are released before the exception reaches
			// the caller.
			close();
			throw e;
		}
	}

	@Override
	public void open(final File dbFile, DateTimeZone dbTimezone) throws IOException
	{
		ArgumentChecks.checkNotNull("dbFile", dbFile);

		if (this.dbFile != null)
		{
			throw new IllegalArgumentException("MsAccessDatabase is already opened");
		}

		this.dbFile = dbFile;

		if (dbTimezone != null)
			dateFormat.setTimeZone(dbTimezone.toTimeZone());

		try
		{
			initConnection();
		}
		catch (IOException e)
		{
			close();
			throw e;
		}
	}

	/**
	 * A ComFailException from the task becomes an IOException naming the file and its length. Any
	 * other failure becomes an IllegalStateException, and an interrupt restores the thread's flag
	 * before throwing.
	 */
	private void execute(final Runnable task) throws IOException
	{
		if (executor == null)
		{
			// Created on first use and discarded by close, so a connection made after close runs
			// on a fresh STA thread.
			executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("MsAccessDatabaseAdoImpl"));
		}

		Future<?> f = executor.submit(task);

		try
		{
			f.get();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		catch (ExecutionException e)
		{
			if (e.getCause() instanceof ComFailException)
			{
				throw new IOException("Problem accessing file: " + dbFile + " length: " + dbFile.length(), e.getCause());
			}
			else
			{
				throw new IllegalStateException(e.getCause());
			}
		}
	}

	private void createFile() throws IOException
	{
		// Files.copy here throws if the target file exists by this point.
		try(InputStream stream = new BufferedInputStream(AdoDatabase.class.getResourceAsStream("empty.mdb")))
		{
			Files.copy(stream, dbFile.toPath());
		}
		initConnection();
	}

	private void initConnection() throws IOException
	{
		// Example: with the property set to 1000, the 1000th call closes everything, and the block
		// below then builds a new connection on a new thread.
		rowCount++;
		if(rowCount % ADO_RECYCLE_ROWS == 0)
		{
			logger.info(rowCount+" rows has been written to "+dbFile+"("+dbFile.length()+")"
				+" access database, reinitialising Jacob and releasing any allocated resources...");
			close();
		}
		if (connection == null)
		{
			execute(new Runnable()
			{
				@Override
				public void run()
				{
					// COM objects created after this call must be used only from this thread,
					// which is why all access goes through execute.
					ComThread.InitSTA();
					connection = new ActiveXComponent("ADODB.Connection");
					// Read before any provider is tried.
					version = new Version(connection.getPropertyAsString("Version"));

					ComFailException firstFailure = null;

					for (String provider : PROVIDERS)
					{
						try
						{
							connection.setProperty("Provider", provider);
							connection.invoke("Open", dbFile.getAbsolutePath());
	
							return;
						}
						catch (ComFailException failure)
						{
							logger.debug("JET database provider is unavailable: " + provider, failure);

							if (firstFailure == null) firstFailure = failure;
						}
					}

					// When every provider fails, the first failure is rethrown rather than the
					// last one.
					if (firstFailure != null)
					{
						throw firstFailure;
					}
				}
			});
		}
	}

	@Override
	public void close()
	{
		try
		{
			// With no executor, no COM thread was ever initialised, so there is nothing to close
			// or release.
			if (executor != null)
				execute(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							for (ActiveXComponent recordset : recordsets.values())
							{
								if (isOpen(recordset))
									recordset.invoke("Close");
							}

							if ((connection != null) && isOpen(connection))
								connection.invoke("Close");
						}
						finally
						{
							// Runs even if a Close call throws, undoing the InitSTA made when the
							// connection was set up.
							ComThread.Release();
						}
					}
			});
		}
		catch (IOException e)
		{
			// A COM failure during close is logged rather than thrown, and the cleanup below runs
			// in every case.
			logger.warn("Error trying to close MDB database connection to " + dbFile.getAbsolutePath(), e);
		}
		finally
		{
			if (executor != null)
			{
				executor.shutdownNow();
				executor = null;
			}
			
			connection = null;
			recordsets.clear();
			safeArrays.clear();
			fieldSizes.clear();
		}
	}

	@Override
	public void setTimeZone(DateTimeZone timeZone)
	{
		if(timeZone != null)
			dateFormat.setTimeZone(timeZone.toTimeZone());
	}
	
	private ActiveXComponent getRecordset(String table)
	{
		// Opens SELECT * once per table and reuses the result for every insert and field lookup;
		// the name is concatenated into the SQL as given.
		ActiveXComponent recordset = recordsets.get(table);

		if (recordset == null)
		{
			recordset = new ActiveXComponent("ADODB.Recordset");
			recordset.invoke("Open", new Variant[] {
				new Variant("SELECT * FROM " + table),
				new Variant(connection),
				new Variant(0),
				new Variant(3)
			});

			recordsets.put(table, recordset);
		}

		return recordset;
	}

	private static boolean isOpen(ActiveXComponent recordset)
	{
		return ((recordset.getPropertyAsInt("State") & STATE_OPEN) != 0);
	}

	private Map.Entry<Variant, SafeArray> getSafeArray(int size, String type)
	{
		// Example: three values use the keys "3 fields" and "3 values", so names and values never
		// share an array.
		String key = size + " " + type;
		Map.Entry<Variant, SafeArray> safeArray = safeArrays.get(key);

		if (safeArray == null)
		{
			// The array is wrapped by reference, so refilling sa changes what va passes to AddNew.
			SafeArray sa = new SafeArray(Variant.VariantVariant, size);
			Variant va = new Variant();

			va.putSafeArrayRef(sa);

			safeArray = new AbstractMap.SimpleImmutableEntry<>(va, sa);
			safeArrays.put(key, safeArray);
		}

		return safeArray;
	}

	/**
	 * Fields are matched by name without regard to case. An unknown field raises ComFailException,
	 * which execute turns into an IOException.
	 */
	private int getFieldSize(String table, String field)
	{
		String key = table + '.' + field;
		Integer size = fieldSizes.get(key);

		if (size == null)
		{
			ActiveXComponent recordset = getRecordset(table);
			Dispatch fields = Dispatch.call(recordset, "Fields").getDispatch();
			int count = Dispatch.call(fields, "Count").getInt();

			for (int i = 0; i < count; i++)
			{
				Dispatch f = Dispatch.call(fields, "Item", i).toDispatch();

				if (field.equalsIgnoreCase(Dispatch.call(f, "Name").toString()))
				{
					// String fields have a defined maximum length; other types are unbounded
					int type = Dispatch.call(f, "Type").getInt();

					if (AdoDataType.STRING_TYPES.contains(type))
					{
						Variant variant = Dispatch.call(f, "DefinedSize");

						// 20 is the 64-bit integer variant type (VT_I8)
						if (variant.getvt() == 20)
							size = ((int) variant.getLong());
						else
							size = variant.getInt();
					}
					else
					{
						size = Integer.MAX_VALUE;
					}

					break;
				}
			}

			if (size == null)
			{
				throw new ComFailException("Field '" + field + "' is not found in table '" + table + "'.");
			}

			fieldSizes.put(key, size);
		}

		return size;
	}

	@Override
	public void insert(final String table, final NamedValue<?>... values) throws IOException
	{
		initConnection();
		execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Null NamedValues, which newValue returns for null strings, null dates and
				// non-finite doubles, are left out of the count here and skipped below.
				int size = 0;
				for (NamedValue<?> value : values)
				{
					if (value != null) size++;
				}

				ActiveXComponent recordset = getRecordset(table);

				// With no values, an empty row is still added and saved.
				if (size == 0)
				{
					Dispatch.call(recordset, "AddNew");
					Dispatch.call(recordset, "Update");
				}
				else
				{
					Map.Entry<Variant, SafeArray> fields = getSafeArray(size, "fields");
					Map.Entry<Variant, SafeArray> rowValues = getSafeArray(size, "values");

					String[] f = new String[size];
					String[] v = new String[size];

					int index = 0;
					for (NamedValue<?> value : values)
					{
						if (value != null)
						{
							f[index] = value.name;
							// Every value is sent as text. Example: a 300-character string for a
							// column with DefinedSize 255 keeps its first 255 characters.
							v[index] = StringUtils.left(value.format(), getFieldSize(table, value.name));
							index++;
						}
					}

					fields.getValue().fromStringArray(f);
					rowValues.getValue().fromStringArray(v);

					int[] params = new int[2];
					// Names and values go to AddNew as two parallel arrays in one call.
					Variant result = Dispatch.invokev(recordset, "AddNew", 3, new Variant[] {fields.getKey(), rowValues.getKey()}, params);

					ComThread.RemoveObject(result);
					ComThread.RemoveObject(Dispatch.call(recordset, "Update"));
				}
			}
		});
	}

	@Override
	public NamedValue<?> newValue(final String column, String value)
	{
		// Unlike the base versions, these return null for null strings and dates and for infinite
		// or NaN doubles, so insert leaves that column unset.
		return value == null ? null : new NamedValue<String>(column, value);
	}

	@Override
	public NamedValue<?> newValue(final String column, double value)
	{
		return Double.isInfinite(value) || Double.isNaN(value) ? null : new NamedValue<Double>(column, value);
	}

	@Override
	public NamedValue<?> newValue(final String column, final Date value)
	{
		// Formatting happens at insert time, so the time zone in effect then is used.
		return value == null ? null : new NamedValue<Date>(column, value)
		{
			@Override
			protected String format()
			{
				return dateFormat.format(value);
			}
		};
	}

	/**
	 * Only STRING_TYPES is read in this class: getFieldSize uses it to decide whether a column has
	 * a length limit.
	 */
	enum AdoDataType
	{
		adEmpty(0),
		adTinyInt(16),
		adSmallInt(2),
		adInteger(3),
		adBigInt(20),
		adUnsignedTinyInt(17),
		adUnsignedSmallInt(18),
		adUnsignedInt(19),
		adUnsignedBigInt(21),
		adSingle(4),
		adDouble(5),
		adCurrency(6),
		adDecimal(14),
		adNumeric(131),
		adBoolean(11),
		adError(10),
		adUserDefined(132),
		adVariant(12),
		adIDispatch(9),
		adIUnknown(13),
		adGUID(72),
		adDate(7),
		adDBDate(133),
		adDBTime(134),
		adDBTimeStamp(135),
		adBSTR(8),
		adChar(129),
		adVarChar(200),
		adLongVarChar(201),
		adWChar(130),
		adVarWChar(202),
		adLongVarWChar(203),
		adBinary(128),
		adVarBinary(204),
		adLongVarBinary(205),
		adChapter(136),
		adFileTime(64),
		adPropVariant(138),
		adVarNumeric(139),
		adArray(8192);

		public static final Set<Integer> STRING_TYPES = ImmutableSet.of(
			adChar.value,
			adVarChar.value,
			adLongVarChar.value,
			adWChar.value,
			adVarWChar.value,
			adLongVarWChar.value
		);
		private final int value;

		public static AdoDataType fromName(String value)
		{
			return Enum.valueOf(AdoDataType.class, value);
		}

		AdoDataType(int value)
		{
			this.value = value;
		}
	}
}
