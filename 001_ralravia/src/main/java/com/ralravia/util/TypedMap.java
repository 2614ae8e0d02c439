package com.ralravia.util;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.ralravia.util.collections.CollectionMaps;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jdk.nashorn.api.scripting.ScriptObjectMirror;

import net.jcip.annotations.Immutable;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.jruby.RubyTime;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * An immutable map with convenience methods for accessing values as various datatypes.
 */
@Immutable
public final class TypedMap
{
	private final Map<String, Object> values;

	/** Constructs an empty instance. */
	public TypedMap()
	{
		this(null);
	}

	/**
	 * Constructs an instance with an initial set of values.
	 * @param values map of values or null
	 */
	public TypedMap(final Map<?, ?> values)
	{
		// A null map gives an empty instance. Keys pass through toCamelCase and Object[] values
		// are turned into lists. If two keys map to the same name, such as "a_b" and "aB", the
		// later entry in iteration order wins.
		if (values != null)
		{
			this.values = new LinkedHashMap<>(values.size());
			for (final Map.Entry<?, ?> param : values.entrySet())
				this.values.put(toCamelCase(param.getKey()), arrayAsList(param.getValue()));
		}
		else
			this.values = new LinkedHashMap<>(10);
	}

	/**
	 * Creates a new set of typed parameters with a new value. The set of values are otherwise identical.
	 * @param name name of value
	 * @param value value
	 * @return updated parameters
	 */
	public TypedMap withValue(final String name, final Object value)
	{
		// The copy goes back through the constructor, so name is camel-cased too:
		// withValue("max_size", 5) is stored as "maxSize".
		final Map<String, Object> newValues = new LinkedHashMap<>(this.values);
		newValues.put(name, value);
		return new TypedMap(newValues);
	}


	/**
	 * Returns a parameter value or null if missing.
	 * @param name name of value
	 * @return value or null if missing.
	 */
	public Object getValue(final String name)
	{
		return this.values.get(name);
	}

	/**
	 * Returns a parameter value (or null if missing) as a specific type.
	 * @param name name of value
	 * @param type type of value
	 * @return value or null if missing.
	 * @throws ClassCastException if there is no way the value can be cast. Will not throw an exception if the value is missing.
	 */
	public <T> T getValueAs(final String name, final Class<T> type)
	{
		final Object value = this.values.get(name);
		if (value == null)
			return null;

		// Conversions are tried in order: a direct instance, then JRuby's toJava, then a Rhino
		// function. Any other value yields null rather than an exception.
		if (type.isInstance(value))
			return type.cast(value);

		if (value instanceof IRubyObject)
			return type.cast(((IRubyObject) value).toJava(type));

		// Converts a Rhino script function to the requested interface
		if ("sun.org.mozilla.javascript.internal.InterpretedFunction".equals(value.getClass().getName()))
			try
			{
				// Rhino's internal classes are reached by name through reflection, so this class
				// needs them only when such a value is actually present.
				return type.cast(Class.forName("sun.org.mozilla.javascript.internal.Context").getMethod("jsToJava", Object.class, Class.class).invoke(null, value, type));
			}
			catch (final ClassNotFoundException | IllegalAccessException | NoSuchMethodException e)
			{
				throw new IllegalArgumentException("Error reflecting on InterpretedFunction class to coerce to interface", e);
			}
			catch (final InvocationTargetException e)
			{
				// The exception thrown inside jsToJava is unwrapped, so callers see the real
				// cause.
				throw new IllegalArgumentException("Error reflecting on InterpretedFunction class to coerce to interface", e.getCause());
			}

		return null;
	}

	/**
	 * Returns a parameter's value as a char array or null if not specified.
	 * @param name name of the parameter to return the value of
	 * @return value or null if missing
	 */
	public char[] getChars(final String name)
	{
		final Object value = getValue(name);
		if (value == null)
			return null;

		// A stored char[] is returned as is, not copied. arrayAsList leaves primitive arrays
		// unconverted, so such values arrive here unchanged.
		if (value instanceof char[])
			return (char[]) value;

		return String.valueOf(value).toCharArray();
	}

	/**
	 * Returns a parameter's value as a string or null if not specified.
	 * Use {@link #getStringOr(String, String)} to supply a default.
	 *
	 * @param name name of the parameter to return the value of
	 * @return value or null if missing
	 */
	public String getString(final String name)
	{
		final Object value = getValue(name);
		if (value == null)
			return null;

		return value.toString();
	}

	/**
	 * Returns a parameter's value as a string or the default if not specified.
	 * @param name name of the parameter to return the value of
	 * @param defaultValue default value to return if unspecified
	 * @return value or default value if missing
	 */
	public String getStringOr(final String name, final String defaultValue)
	{
		String result = getString(name);
		if (result == null)
			result = defaultValue;
		return result;
	}


	/**
	 * The parameter's value as a list of others. If the parameter is a single value,
	 * it will be wrapped as a List whose only element is that value. List of strings.
	 * You can use this method when there can be multiple versions of a parameter.
	 *
	 * @param name name of parameter
	 * @return list value
	 */
	public List<String> getStrings(final String name)
	{
		return toList(this.getValue(name), new Function<Object, String>() { @Override public String apply(final Object value) { return toText(value); }

			private String toText(final Object value)
			{
				// A null element stays null instead of becoming the text "null".
				return Objects.toString(value, null);
			}
		});
	}

	/**
	* The parameter's value as a list of others. If the parameter is a single value,
	* it will be wrapped as a List whose only element is that value.
	* You can use this method when there can be multiple versions of a parameter.
	*
	* @param name name of parameter
	* @return list value
	*/
	public List<Object> getList(final String name)
	{
	   return toList(this.getValue(name), new Function<Object, Object>() { @Override public Object apply(final Object value) { return value; }});
	}

	/**
	 * The parameter's value as a list of others. If the parameter is a single value,
	 * it will be wrapped as a List whose only element is that value. List of paths.
	 * You can use this method when there can be multiple versions of a parameter.
	 *
	 * @param name name of parameter
	 * @return list value
     */
	public List<Path> getPaths(final String name)
	{
		return toList(this.getValue(name), new Function<Object, Path>()
		{
			@Override
			public Path apply(final Object value)
			{
				return toPath(value);
			}
		});
	}

	/**
	 * A null raw value gives null, not an empty list. A single value that is not a list becomes a
	 * fixed-size one-element list.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private <E> List<E> toList(final Object raw, final Function<Object, E> function)
	{
		if (raw == null)
		{
			// Return null
		}
		else if (raw instanceof Iterable)
		{
			final Iterable<?> iterable = (Iterable<?>) raw;
			// Collections give an exact capacity. Other iterables start at 10.
			final List<E> values = new ArrayList<>(raw instanceof Collection<?> ? ((Collection<?>) raw).size() : 10);
			for (final Object value : iterable)
				values.add(function.apply(value));
			return values;
		}
		else if (raw instanceof Object[])
		{
			final Object[] items = (Object[]) raw;
			final List<E> values = new ArrayList<>(items.length);
			for (final Object value : items)
				values.add(function.apply(value));
			return values;
		}
		else if (raw instanceof ScriptObjectMirror)
			return toList(((ScriptObjectMirror) raw).to(Object[].class), function);
		else if ("sun.org.mozilla.javascript.internal.NativeArray".equals(raw.getClass().getName()))
			try
			{
				final Class<?> nativeArrayClass = raw.getClass();
				final Class<?> scriptableClass = Class.forName("sun.org.mozilla.javascript.internal.Scriptable");

				final List<E> values = new ArrayList<>(((Number) nativeArrayClass.getMethod("getLength").invoke(raw)).intValue());
				// Rhino's get(int, Scriptable) is called with a null start scope for each id
				// returned by getIds.
				final Method getByIndex = nativeArrayClass.getMethod("get", Integer.TYPE, scriptableClass);

				// Look up each element by the array's ids
				for (final Object id : (Object[]) nativeArrayClass.getMethod("getIds").invoke(raw))
					values.add(function.apply(getByIndex.invoke(raw, id, null)));

				return values;
			}
			catch (final ClassNotFoundException | IllegalAccessException | NoSuchMethodException e)
			{
				throw new IllegalArgumentException("Error reflecting on NativeArray class to convert to list", e);
			}
			catch (final InvocationTargetException e)
			{
				// The cause is unwrapped, matching the error handling in getValueAs.
				throw new IllegalArgumentException("Error reflecting on NativeArray class to convert to list", e.getCause());
			}
		else
			return Arrays.asList(function.apply(raw));

		return null;
	}

	/**
	 * The parameter's value as a list of strings. If the parameter is a single value,
	 * it will be wrapped as a List whose only element is that value.
	 * You can use this method when there can be multiple versions of a parameter.
	 * @param name name of parameter
	 * @param defaultValue value to return if the parameter is missing
	 * @return list value
	 */
	public List<String> getStringsOr(final String name, final List<String> defaultValue)
	{
		List<String> list = getStrings(name);
		if (list == null)
			list = defaultValue;

		return list;
	}

	/**
	 * The parameter's value as an Integer. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified or blank, null is returned.
	 * @param name name of parameter
	 * @return integer value or null if not specified
	 */
	public Integer getInteger(final String name)
	{
		final Object value = this.getValue(name);

		// Other number types are narrowed with intValue, so 3.9 gives 3 and a Long over
		// Integer.MAX_VALUE wraps. A string that is not blank and not numeric throws
		// NumberFormatException.
		if (value == null || value instanceof Integer)
			return (Integer) value;
		if (value instanceof Number)
			return ((Number) value).intValue();

		final String str = value.toString();
		if (StringUtils.isBlank(str))
			return null;
		return Integer.parseInt(str);
	}

	/**
	 * The parameter's value as an Integer. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified, the default value is returned.
	 * @param name name of parameter
	 * @param defaultValue value to return if the parameter is not specified
	 * @return integer value or default value if not specified
	 */
	public Integer getIntegerOr(final String name, final int defaultValue)
	{
		Integer result = getInteger(name);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * The parameter's value as an Long. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified or blank, null is returned.
	 * @param name name of parameter
	 * @return long value or null if not specified
	 */
	public Long getLong(final String name)
	{
		final Object value = this.getValue(name);

		// Other number types are converted with longValue, so 2.7 gives 2. A string that is not
		// blank and not numeric throws NumberFormatException.
		if (value == null || value instanceof Long)
			return (Long) value;
		if (value instanceof Number)
			return ((Number) value).longValue();

		final String str = value.toString();
		if (StringUtils.isBlank(str))
			return null;
		return Long.parseLong(str);
	}

	/**
	 * The parameter's value as an Long. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified, the default value is returned.
	 * @param name name of parameter
	 * @param defaultValue value to return if the parameter is not specified
	 * @return long value or default value if not specified
	 */
	public Long getLongOr(final String name, final long defaultValue)
	{
		Long result = getLong(name);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * The parameter's value as an Float. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified, null is returned.
	 * @param name name of parameter
	 * @return float value or null if not specified
	 */
	public Float getFloat(final String name)
	{
		final Object value = this.getValue(name);

		if (value == null || value instanceof Float)
			return (Float) value;
		if (value instanceof Number)
			return ((Number) value).floatValue();

		// Unlike getInteger and getLong, a blank string is not treated as missing. parseFloat
		// throws NumberFormatException for it.
		return Float.parseFloat(value.toString());
	}

	/**
	 * The parameter's value as an Float. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified, the default value is returned.
	 * @param name name of parameter
	 * @param defaultValue value to return if the parameter is not specified
	 * @return float value or default value if not specified
	 */
	public Float getFloatOr(final String name, final float defaultValue)
	{
		Float result = getFloat(name);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * The parameter's value as an Double. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified, null is returned.
	 * @param name name of parameter
	 * @return double value or null if not specified
	 */
	public Double getDouble(final String name)
	{
		final Object value = this.getValue(name);

		if (value == null || value instanceof Double)
			return (Double) value;
		if (value instanceof Number)
			return ((Number) value).doubleValue();

		// A blank or non-numeric string throws NumberFormatException from parseDouble.
		return Double.parseDouble(value.toString());
	}

	/**
	 * The parameter's value as an Double. If the value is another number, it is converted,
	 * and if it is a string, it is parsed. If the parameter is not specified, the default value is returned.
	 * @param name name of parameter
	 * @param defaultValue value to return if the parameter is not specified
	 * @return double value or default value if not specified
	 */
	public Double getDoubleOr(final String name, final double defaultValue)
	{
		Double result = getDouble(name);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * Returns a parameter's value as a DateTime. Dates, Ruby times and strings are converted.
	 * @param name name of the parameter to return the value of
	 * @return value or null if missing
	 */
	public DateTime getDateTime2(final String name)
	{
		final Object value = getValue(name);

		if (value == null || value instanceof DateTime)
			return (DateTime) value;

		if (value instanceof Date)
			return new DateTime(value);

		if (value instanceof RubyTime)
			return ((RubyTime) value).getDateTime();

		// Any other value is parsed as text by Joda's DateTime constructor. Text it cannot parse
		// throws IllegalArgumentException.
		return new DateTime(value.toString());
	}

	/**
	 * Returns a parameter's value as a DateTime, or the default if not specified.
	 * @param name name of the parameter to return the value of
	 * @param defaultValue value to return if the parameter is not specified
	 * @return value or default if missing
	 */
	public DateTime getDateTimeOr(final String name, final DateTime defaultValue)
	{
		DateTime result = getDateTime2(name);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * Returns the value as a file without making sure it exists.
	 * @param name name of the parameter to return the path from
	 * @return file or null if not available
	 * @deprecated use {@link #getPath(String)}
	 */
	@Deprecated
	public File getFile(final String name)
	{
		final Object value = getValue(name);

		if (value == null || value instanceof File)
			return (File) value;

		return new File(value.toString());
	}

	/**
	 * Returns the value as a path without making sure it exists.
	 * @param name name of the parameter to return the value of
	 * @return path or null if not available
	 */
	public Path getPath(final String name)
	{
		final Object value = getValue(name);
		return toPath(value);
	}

	private Path toPath(final Object value)
	{
		// The URI branch needs a URI whose scheme has an installed file system provider, or
		// Paths.get throws. Other values are read as path text.
		if (value == null || value instanceof Path)
			return (Path) value;
		if (value instanceof File)
			return ((File) value).toPath();
		if (value instanceof URI)
			return Paths.get((URI) value);
		return Paths.get(value.toString());
	}

	/**
	 * Returns a parameter's value as a boolean. Conversation from the string values occur,
	 * so the string "false" will return the Boolean value false.
	 * @param name name of the parameter to return the value of
	 * @return value or null if missing
	 */
	public Boolean getBoolean(final String name)
	{
		final Object value = getValue(name);

		if (value == null || value instanceof Boolean)
			return (Boolean) value;

		// Only "true", in any case, gives true. Every other string, including "yes" and "1", gives
		// false.
		return Boolean.parseBoolean(value.toString());
	}

	/**
	 * Returns a parameter's value as a boolean. Conversation from the string values occur,
	 * so the string "false" will return the Boolean value false.
	 * @param name name of the parameter to return the value of
	 * @param defaultValue value to return if the parameter is not specified
	 * @return value or default value
	 */
	public Boolean getBooleanOr(final String name, final boolean defaultValue)
	{
		Boolean result = getBoolean(name);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * Returns the value as a URI.
	 * @param name name of the parameter to return the value of
	 * @return value or null if not available
	 */
	public URI getUri(final String name)
	{
		final Object value = getValue(name);

		if (value == null || value instanceof URI)
			return (URI) value;

		try
		{
			return new URI(value.toString());
		}
		catch (final URISyntaxException e)
		{
			// Invalid URIs are returned as null
			return null;
		}
	}

	/**
	 * Returns a parameter's value as typed parameters. This can be a way to support passing maps from scripting languages.
	 * @param name name of the parameter to return the value of
	 * @return value or null if not specified
	 */
	public TypedMap getMap(final String name)
	{
		final Object value = getValue(name);

		if (value == null || value instanceof TypedMap)
			return (TypedMap) value;

		// Maps from scripting languages are converted first, and the new TypedMap camel-cases
		// their keys. Any non-map value throws.
		if (value instanceof Map<?, ?>)
			return new TypedMap(CollectionMaps.convert((Map<?, ?>) value));

		throw new IllegalArgumentException("Parameter " + name + " is not a map/hash: " + value);
	}

	/**
	 * Returns a immutable Map from the specified parameters.
	 * @return copy as a map
	 */
	public Map<String, Object> asMap()
	{
		// Guava's ImmutableMap rejects null keys and values. A stored null, or a null key from the
		// constructor, makes this throw NullPointerException.
		return ImmutableMap.copyOf(this.values);
	}

	/**
	 * Converts a name to camel-case by removing underscores and upper-casing characters.
	 * @param name any value that can be converted to a string (will use toString() on)
	 * @return string in camel-case
	 */
	static String toCamelCase(final Object name)
	{
		// "first_name" becomes "firstName" and "a__b" becomes "aB". A leading underscore
		// capitalizes the next character. A trailing underscore is dropped.
		if (name == null)
			return null;
		final String nameString = name.toString();
		final StringBuilder sb = new StringBuilder(nameString.length());

		boolean capitalize = false;
		for (int i=0; i < nameString.length(); i++)
		{
			final char ch = nameString.charAt(i);
			if (ch == '_')
				capitalize = true;
			else if (capitalize)
			{
				sb.append(Character.toUpperCase(ch));
				capitalize = false;
			}
			else
				sb.append(ch);
		}

		return sb.toString();
	}


	/**
	 * Java arrays display poorly. Convert "straight" arrays to ArrayLists instead when setting the value.
	 * @param value value to convert
	 * @return flattened value
	 */
	static Object arrayAsList(final Object value) {
		// Only Object[] is converted. Primitive arrays such as char[] are kept. Arrays.asList
		// gives a fixed-size list backed by the same array.
		return value instanceof Object[]
				? Arrays.asList((Object[]) value)
				: value;
	}

	@Override public String toString()
	{
		String comma = "";
		final StringBuilder sb = new StringBuilder(200);
		for (final Map.Entry<String, Object> param : this.values.entrySet())
		{
			// Entries appear in insertion order as "key => value", one per line, with no trailing
			// newline.
			sb.append(comma).append(param.getKey()).append(" => ").append(param.getValue());
			comma = "\n";
		}
		return sb.toString();
	}
}
