/*
 * Checks that ByteSizeFormat writes a size in the largest binary unit that fits and parses a
 * number with an optional, case-insensitive unit.
 */
package com.ralravia.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralravia.util.ByteSize;

import java.text.ParseException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ByteSizeFormatTest {
	private final Locale format = Locale.getDefault(Locale.Category.FORMAT);

	/**
	 * Fixes the format locale to US so that the grouping and decimal separators in expected
	 * strings hold on any machine; the saved locale is restored after each test.
	 */
	@Before
	public void useUsLocale() {
		Locale.setDefault(Locale.Category.FORMAT, Locale.US);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.Category.FORMAT, this.format);
	}

	@Test
	public void formatsInLargestBinaryUnit() {
		ByteSizeFormat format = ByteSizeFormat.getInstance();
		assertEquals("1,023 B", format.format(new ByteSize(1023)));
		assertEquals("1 KB", format.format(new ByteSize(1024)));
		// 1536 MB is 1.5 × 1024 MB, so it shows in GB with one decimal.
		assertEquals("1.5 GB", format.format(ByteSize.ofMegabytes(1536)));
	}

	@Test
	public void parsesNumberAndUnit() throws ParseException {
		ByteSizeFormat format = ByteSizeFormat.getInstance();
		assertEquals(ByteSize.ofGigabytes(10), format.parse("10 GB"));
		assertEquals(ByteSize.ofMegabytes(1536), format.parse("1.5gb"));
		assertEquals(new ByteSize(512), format.parse("512"));
	}

	@Test
	public void rejectsMissingOrUnknownSizes() {
		// Null, empty, a non-numeric count and an unknown unit must each raise ParseException.
		for (String text : new String[] { null, "", "ten GB", "10 XB" }) {
			try {
				ByteSizeFormat.getInstance().parse(text);
				fail("Parsed " + text);
			} catch (ParseException expected) {
			}
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void formatRejectsOtherValues() {
		ByteSizeFormat.getInstance().format(null);
	}
}
