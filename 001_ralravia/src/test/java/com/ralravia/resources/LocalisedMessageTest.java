/*
 * Checks that LocalisedMessage formats a bundle pattern with its arguments in a chosen locale and
 * fails on a missing key, and that LocalisedException shows its message in the default display
 * locale.
 */
package com.ralravia.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.After;
import org.junit.Test;

public class LocalisedMessageTest {
	private static final String BUNDLE = "com/ralravia/resources/TestMessages";
	/**
	 * The display locale at construction, restored after each test because one test changes it.
	 */
	private final Locale display = Locale.getDefault(Locale.Category.DISPLAY);

	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.Category.DISPLAY, this.display);
	}

	@Test
	public void localiseFormatsBundlePatternWithArgumentsInLocale() {
		LocalisedMessage message = new LocalisedMessage(BUNDLE, "filesFound", 12345, "/data");
		// The same arguments give locale-specific grouping: a comma in US English, a dot in
		// German.
		assertEquals("Found 12,345 files in /data.", message.localise(Locale.US));
		assertEquals("12.345 Dateien in /data gefunden.", message.localise(Locale.GERMANY));
	}

	@Test(expected = MissingResourceException.class)
	public void localiseFailsForMissingKey() {
		new LocalisedMessage(BUNDLE, "noSuchKey").localise(Locale.US);
	}

	@Test
	public void exceptionCarriesMessageLocalisedToDisplayLocale() {
		IOException cause = new IOException("disk");
		LocalisedException exception = new LocalisedException(new LocalisedMessage(BUNDLE, "filesFound", 2, "x"), cause);
		Locale.setDefault(Locale.Category.DISPLAY, Locale.GERMANY);
		assertEquals("2 Dateien in x gefunden.", exception.getMessage());
		Locale.setDefault(Locale.Category.DISPLAY, Locale.US);
		// The message follows the display locale at each call, not at construction.
		assertEquals("Found 2 files in x.", ((ResourceHandle) exception).getLocalizedMessage());
		assertSame(cause, exception.getCause());
	}
}
