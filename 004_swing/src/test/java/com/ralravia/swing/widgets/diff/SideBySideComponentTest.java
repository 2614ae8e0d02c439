/*
 * Checks that the side-by-side diff component highlights changed lines in the "to" editor and
 * reports no changes for equal texts.
 */
package com.ralravia.swing.widgets.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter.Highlight;

import org.junit.Test;

public class SideBySideComponentTest {

	/**
	 * Sets both texts and computes the diff, then waits on an empty task on the event queue so
	 * that work posted to the Swing thread has run before the checks.
	 */
	private static SideBySideComponent diff(String from, String to) throws Exception {
		SideBySideComponent component = new SideBySideComponent();
		component.setFromText(from);
		component.setToText(to);
		component.computeDiff();
		SwingUtilities.invokeAndWait(() -> { });
		return component;
	}

	@Test
	public void marksChangedHunks() throws Exception {
		SideBySideComponent component = diff("one\ntwo\nthree\n", "one\n2\nthree\n");
		assertFalse(component.isNoChanges());
		assertFalse(component.isLoading());
		Highlight[] highlights = component.getToEditor().getHighlighter().getHighlights();
		// Only the changed middle line gets a highlight, and it spans exactly "2".
		assertEquals(1, highlights.length);
		assertEquals("2", component.getToEditor().getText(highlights[0].getStartOffset(),
				highlights[0].getEndOffset() - highlights[0].getStartOffset()));
	}

	@Test
	public void reportsMatchForEqualTexts() throws Exception {
		SideBySideComponent component = diff("same\ntext\n", "same\ntext\n");
		assertTrue(component.isNoChanges());
		// Equal texts leave no highlights in the "to" editor.
		assertEquals(0, component.getToEditor().getHighlighter().getHighlights().length);
	}
}
