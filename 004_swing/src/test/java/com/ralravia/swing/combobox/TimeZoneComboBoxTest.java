/*
 * Checks that the time zone combo starts on the default zone, and that it fires selectedTimeZone
 * only once when the same zone is set twice.
 */
package com.ralravia.swing.combobox;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TimeZoneComboBoxTest {

	@Test
	public void selectsZoneAndFiresSelectedTimeZone() {
		TimeZoneComboBox combo = new TimeZoneComboBox();
		assertEquals(DateTimeZone.getDefault(), combo.getSelectedTimeZone());
		List<Object> fired = new ArrayList<>();
		combo.addPropertyChangeListener("selectedTimeZone", e -> fired.add(e.getNewValue()));

		// Picks a zone other than the default so that setting it is a real change: Tokyo, or Paris
		// when the default already is Tokyo.
		DateTimeZone zone = DateTimeZone.forID(DateTimeZone.getDefault().getID().equals("Asia/Tokyo") ? "Europe/Paris" : "Asia/Tokyo");
		combo.setSelectedTimeZone(zone);
		combo.setSelectedTimeZone(zone);

		assertEquals(zone, combo.getSelectedTimeZone());
		// The second set of an equal zone fires nothing.
		assertEquals(1, fired.size());
		assertEquals(zone, fired.get(0));
	}
}
