/*
 * Checks that binding a collapsible pane to a preference node and key hides its content when
 * collapsed, and carries the collapsed state over to a second pane bound to the same node and key.
 * It also checks that a title font set on the pane comes back as the same object.
 */
package com.ralravia.swing.collapsiblepane;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import org.junit.Test;

public class CollapsiblePanePreferenceBinderTest {

	@Test
	public void remembersCollapsedState() throws Exception {
		// Removing the key first makes the test start from an expanded pane, whatever an earlier
		// run stored.
		Preferences.userRoot().node("com/ralravia/swing/test").remove("pane");
		CollapsiblePane pane = new CollapsiblePane();
		JLabel content = new JLabel("content");
		pane.add(content);
		new CollapsiblePanePreferenceBinder("com/ralravia/swing/test", "pane").bind(pane);
		assertTrue(content.isVisible());

		pane.setCollapsed(true);
		assertFalse(content.isVisible());

		// A new pane bound to the same node and key reads back the state that the first binder
		// stored.
		CollapsiblePane again = new CollapsiblePane();
		new CollapsiblePanePreferenceBinder("com/ralravia/swing/test", "pane").bind(again);
		assertTrue(again.isCollapsed());

		Font font = new Font(Font.SERIF, Font.ITALIC, 20);
		again.setTitleFont(font);
		assertTrue(again.getTitleFont() == font);
	}
}
