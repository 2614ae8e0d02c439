package com.ralravia.util.mdb;

import com.ralravia.util.version.Version;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import org.joda.time.DateTimeZone;

/**
 * Represents an MDB database.
 */
public interface MdbDatabase extends Closeable
{
	/**
	 * Return the version of the underlying engine.
	 *
	 * @return The engine version
	 * @throws IOException  Thrown if the version cannot be determined
	 */
	public Version getVersion() throws IOException;

	/**
	 * Initialises an new database using the given file.
	 *
	 * @param dbFile Initialised database
	 * @throws IOException If an error occurs creating the new database
	 */
	public void create(File dbFile) throws IOException;

	/**
	 * Initialises an new database
	 * using the given file.
	 *
	 * @param dbFile Database to initialise
	 * @param dbTimezone Time-zone to use, or {@code null} to use the current system time-zone
	 * @throws IOException If an error occurs creating the new database
	 */
	public void create(File dbFile, DateTimeZone dbTimezone) throws IOException;

	/**
	 * Opens an existing MDB file.
	 *
	 * @param dbFile The database to open
	 * @throws IOException  Thrown if the database cannot be opened
	 */
	public void open(File dbFile) throws IOException;

	/**
	 * Opens an existing MDB file.
	 *
	 * @param dbFile The database to open
	 * @param dbTimezone Time-zone to use, or {@code null} to use the current system time-zone
	 * @throws IOException  Thrown if the database cannot be opened
	 */
	public void open(File dbFile, DateTimeZone dbTimezone) throws IOException;
	
	/**
	 * Closes the MDB file.
	 */
	@Override
	public void close();
	
	/**
	 * Sets the time zone used for date formatting
	 * 
	 * @param timeZone Time zone to use or null for system default
	 */
	public void setTimeZone(DateTimeZone timeZone);
	
	/**
	 * Inserts a row into a table of the MDB file.
	 *
	 * @param table  Name of the table
	 * @param values The cells
	 * @throws IOException Thrown if the insert fails
	 */
	public void insert(String table, Collection<NamedValue<?>> values) throws IOException;

	/**
	 * Inserts a row into a table of the MDB file.
	 *
	 * @param table  Name of the table
	 * @param values The cells
	 * @throws IOException Thrown if the insert fails
	 */
	public void insert(String table, NamedValue<?>... values) throws IOException;

	/**
	 * Helper method for creating a new {@link NamedValue} for {@link String}
	 * values.
	 *
	 * @param column  Column name
	 * @param value   Column's {@link String} value
	 * @return  New {@link NamedValue} instance for the column, or {@code null}
	 *          if the value is {@code null}
	 */
	public NamedValue<?> newValue(String column, String value);

	/**
	 * Helper method for creating a new {@link NamedValue} for
	 * {@code double} values.
	 *
	 * @param column  Column name
	 * @param value   Column's {@code double} value
	 * @return  New {@link NamedValue} instance for the column, or {@code null}
	 *          if the value is an infinity
	 */
	public NamedValue<?> newValue(String column, double value);

	/**
	 * Helper method for creating a new {@link NamedValue} for {@link BigDecimal}
	 * values.
	 *
	 * @param column  Column name
	 * @param value   Column's {@link BigDecimal} value
	 * @return  New {@link NamedValue} instance for the column
	 */
	public NamedValue<?> newValue(String column, BigDecimal value);

	/**
	 * Helper method for creating a new {@link NamedValue} for {@code int}
	 * values.
	 *
	 * @param column  Column name
	 * @param value   Column's {@code int} value
	 * @return  New {@link NamedValue} instance for the column
	 */
	public NamedValue<?> newValue(String column, int value);

	/**
	 * Helper method for creating a new {@link NamedValue} for
	 * {@link Boolean} values.
	 *
	 * @param column  Column name
	 * @param value   Column's {@code boolean} value
	 * @return  New {@link NamedValue} instance for the column
	 */
	public NamedValue<?> newValue(String column, boolean value);

	/**
	 * Helper method for creating a new {@link NamedValue} for {@link Date}
	 * values.
	 *
	 * @param column  Column name
	 * @param value   Column's {@link Date} value
	 * @return  New {@link NamedValue} instance for the column
	 */
	public NamedValue<?> newValue(String column, Date value);

	/**
	 * A row in the table is composed of a collection of cells. Each
	 * cell has a type and a name, along with an optional value. This class
	 * represents a cell and provides an adapter for converting the value to
	 * a string representation for the JET engine.
	 *
	 * The {@link #insert(String, Collection)} method accepts a collection of
	 * {@link NamedValue} objects, allowing columns to be included or exluded
	 * based on the caller's preference.
	 */
	public static class NamedValue<T>
	{
		/**
		 * Column name, matched without regard to case by both implementations.
		 */
		protected final String name;
		protected final T value;

		/**
		 * Package-private so only implementations in this package can build values, normally
		 * through newValue.
		 */
		NamedValue(String name, T value)
		{
			this.name = name;
			this.value = value;
		}

		/**
		 * Default text form used by ADO inserts; null stays null so the cell is left empty.
		 */
		protected String format()
		{
			return (value != null ? value.toString() : null);
		}
	}
}
