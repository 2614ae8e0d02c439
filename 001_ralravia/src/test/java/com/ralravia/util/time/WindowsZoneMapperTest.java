/*
 * Checks that DateTimeZones lists zones, UTC among them, ordered by standard offset. It also
 * checks that WindowsZoneMapper maps Windows zone names to Joda zones and rejects unknown names
 * with IllegalArgumentException.
 */
package com.ralravia.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class WindowsZoneMapperTest {

	@Test
	public void listsZonesByOffsetAndMapsWindowsIds() {
		List<DateTimeZone> zones = DateTimeZones.getAllZones();
		assertTrue(zones.contains(DateTimeZone.UTC));
		long now = System.currentTimeMillis();
		// Each neighbouring pair must have non-decreasing standard offsets at the same instant,
		// which is enough to show the whole list is sorted.
		for (int i = 1; i < zones.size(); i++) {
			assertTrue(zones.get(i - 1).getStandardOffset(now) <= zones.get(i).getStandardOffset(now));
		}

		assertTrue(WindowsZoneMapper.getWindowsZoneIds().contains("Eastern Standard Time"));
		assertEquals("Australia/Sydney", WindowsZoneMapper.getZoneForWindowsId("AUS Eastern Standard Time").getID());
		try {
			WindowsZoneMapper.getZoneForWindowsId("Nowhere Standard Time");
			throw new AssertionError("unknown Windows zone was mapped");
		} catch (IllegalArgumentException expected) {
		}
	}
}
