/*
 * Checks how the options pane handles OK and how it loads pages, using test pages that record
 * their reads and writes. Clicking OK writes each page that has been opened and is valid. A page
 * that was never shown stays uninitialised and unwritten, and a page is read from the model once,
 * when it is first shown.
 */
package com.ralravia.swing.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Container;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

public class OptionsPaneTest {

	static class Model extends OptionsModel {
		String name = "old";
		int size = 1;
	}

	/**
	 * Page whose validity the test sets; it records its title when written and counts its reads.
	 */
	static class Page extends AbstractOptionPane {
		boolean valid = true;
		String written;
		int reads;

		Page(String title) {
			super(title, null);
		}

		protected void buildComponents() { }
		public void onShow() { }
		public boolean isDataValid() { return valid; }
		public void readFromModel(OptionsModel model) { reads++; }
		public void writeToModel(OptionsModel model) { written = getTitle(); }
	}

	static class Pane extends OptionsPane {
		Pane(Model model, Page... pages) {
			// All pages go into one group, passed as a single list inside a singleton list.
			super(null, "Options", model, Collections.singletonList(Arrays.<AbstractOptionPane>asList(pages)));
		}
	}

	/**
	 * Clicks every JButton in the tree whose text is the look and feel's OK text.
	 */
	private static void clickOk(Container container) {
		String ok = UIManager.getString("OptionPane.okButtonText");
		for (Component child : container.getComponents()) {
			if (child instanceof JButton && ok.equals(((JButton) child).getText()))
				((JButton) child).doClick();
			else if (child instanceof Container)
				clickOk((Container) child);
		}
	}

	@Test
	public void okWritesOnlyOpenedPagesAndOnlyWhenTheyAreValid() {
		// needs a display (Xvfb under .ci/run)
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Page general = new Page("General"), advanced = new Page("Advanced");
		Pane pane = new Pane(new Model(), general, advanced);

		// While the page is invalid, OK writes nothing.
		general.valid = false;
		clickOk(pane);
		assertEquals(null, general.written);

		general.valid = true;
		clickOk(pane);
		// General is written because the pane opened it on construction; Advanced was never shown.
		assertEquals("General", general.written);
		assertFalse(advanced.isInitialised());
		assertEquals(null, advanced.written);
	}

	@Test
	public void aPageIsReadFromTheModelOnlyWhenFirstShown() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Page general = new Page("General"), advanced = new Page("Advanced");
		Pane pane = new Pane(new Model(), general, advanced);

		// Showing Advanced and then General again still reads General only once.
		pane.showPane(advanced);
		pane.showPane(general);
		assertEquals(1, general.reads);
	}
}
