/*
 * Resolves each zone ID to a Joda-Time zone and keeps equal zones once through a set. The result
 * is sorted by standard offset at the current moment, then by display name in the default locale,
 * then by ID.
 */
package com.ralravia.util.time;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class DateTimeZones {
	private DateTimeZones() {
	}

	public static List<DateTimeZone> getAllZones() {
		return zonesFromIds(DateTimeZone.getAvailableIDs());
	}

	static List<DateTimeZone> zonesFromIds(Collection<String> zoneIds) {
		Set<DateTimeZone> set = new HashSet<DateTimeZone>(zoneIds.size());
		for (String zoneId : zoneIds) {
			set.add(DateTimeZone.forID(zoneId));
		}

		ArrayList<DateTimeZone> result = new ArrayList<DateTimeZone>(set);
		// Captured once so every comparison in the sort uses the same instant, which keeps the
		// ordering consistent.
		final long now = System.currentTimeMillis();
		Collections.sort(result, new Comparator<DateTimeZone>() {
			public int compare(DateTimeZone z1, DateTimeZone z2) {
				if (z1.getStandardOffset(now) != z2.getStandardOffset(now)) {
					// Lower offsets sort first; for example, a zone at UTC-5 comes before UTC at
					// offset zero.
					return z1.getStandardOffset(now) > z2.getStandardOffset(now) ? 1 : -1;
				} else {
					int compName = z1.toTimeZone().getDisplayName(Locale.getDefault()).compareTo(
							z2.toTimeZone().getDisplayName(Locale.getDefault()));
					if (compName != 0)
						return compName;
					return z1.getID().compareTo(z2.getID());
				}
			}
		});

		return result;
	}
}
