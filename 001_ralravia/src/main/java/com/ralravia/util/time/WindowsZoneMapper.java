package com.ralravia.util.time;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.ibm.icu.util.UResourceBundle;

import java.util.MissingResourceException;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class WindowsZoneMapper {
	/**
	 * The bundle is resolved once when the class loads; if it is missing, class initialization
	 * fails.
	 */
	private static final UResourceBundle zoneMappings = UResourceBundle.getBundleInstance("com/ibm/icu/impl/data/icudt53b",
			"windowsZones").get("mapTimezones");

	private WindowsZoneMapper() {
	}

	/**
	 * Retrieves a set of all Windows time zone identifiers found in the mapping table.
	 * 
	 * @return set of all Windows time zone identifiers
	 */
	public static Set<String> getWindowsZoneIds() {
		// Returns an immutable copy, so callers cannot modify the mapping keys.
		return ImmutableSet.copyOf(Iterators.forEnumeration(zoneMappings.getKeys()));
	}

	/**
	 * Looks up the best TimeZone mapping for the given Windows time zone identifier, such as
	 * "Eastern Standard Time"
	 * 
	 * @param windowsId
	 *            the Windows time zone id to look up
	 * @return joda-time DateTimeZone for the given Windows id
	 * @throws IllegalArgumentException
	 *             thrown if this Windows time zone identifier isn't supported
	 */
	public static DateTimeZone getZoneForWindowsId(String windowsId) {
		try {
			// key "001" means "EVERYWHERE", i.e. the "best" time zone the mappings knows about
			return DateTimeZone.forID(zoneMappings.get(windowsId).getString("001"));
		} catch (MissingResourceException ex) {
			throw new IllegalArgumentException("Time zone string has no mapping: " + windowsId, ex);
		}
	}
}
