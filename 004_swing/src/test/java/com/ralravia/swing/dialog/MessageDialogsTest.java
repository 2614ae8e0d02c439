/*
 * Checks that a dialog key stored as disabled in the preferences makes the calls answer true with
 * a null parent, and that a message key absent from the bundle throws MissingResourceException.
 */
package com.ralravia.swing.dialog;

import static org.junit.Assert.assertTrue;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import org.junit.Test;

public class MessageDialogsTest {

	private final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/dialog/TestBundle");

	@Test
	public void aRememberedAlwaysChoiceAnswersWithoutShowingTheDialog() {
		// Storing "disabled" under the key in this node makes both calls below answer true.
		Preferences.userRoot().node("com/ralravia/swing/builders/disableddialogs").put("confirmDelete", "disabled");
		assertTrue(new MessageDialogs(null).hasWarning(bundle, "confirmDelete", "file.txt"));
		assertTrue(new MessageDialogs(null).hasDebug(bundle, "confirmDelete", "file.txt"));
	}

	@Test(expected = MissingResourceException.class)
	public void aKeyMissingFromTheBundleFails() {
		// The bundle has no entry for this key, so the call throws.
		new MessageDialogs(null).hasWarning(bundle, "noSuchMessage");
	}
}
