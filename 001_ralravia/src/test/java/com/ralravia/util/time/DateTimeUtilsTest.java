/*
 * Checks the text DateTimeUtils.describeOffset starts with: the offset in parentheses, with any
 * minus sign before the hours, e.g. (-03:30) for St John's and (05:30), with no plus sign, for
 * Kolkata.
 */
package com.ralravia.util.time;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class DateTimeUtilsTest {

	@Test
	public void offsetsArePaddedWithTheSignBeforeTheHours() {
		long now = System.currentTimeMillis();
		String newfoundland = DateTimeUtils.describeOffset(DateTimeZone.forID("America/St_Johns"), now, Locale.ENGLISH);
		String india = DateTimeUtils.describeOffset(DateTimeZone.forID("Asia/Kolkata"), now, Locale.ENGLISH);
		assertTrue(newfoundland, newfoundland.startsWith("(-03:30) "));
		assertTrue(india, india.startsWith("(05:30) "));
	}
}
