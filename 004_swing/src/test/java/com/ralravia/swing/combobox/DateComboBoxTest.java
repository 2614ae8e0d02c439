/*
 * Drives the date combo box through its text editor and through the day buttons of its popup, and
 * checks the text colouring of the wrapper. Typed text is formatted with the ICU medium date
 * format so it parses back. Popup picks go through buttons found by their text. A listener records
 * the last localDate change.
 */
package com.ralravia.swing.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.joda.time.LocalDate;
import org.junit.Test;

import com.ibm.icu.text.DateFormat;

public class DateComboBoxTest {

	@Test
	public void takesTypedAndPickedDates() {
		DateComboBox combo = new DateComboBox();
		// The one-element array lets the lambda store the event's new value for the assertions.
		final Object[] fired = new Object[1];
		combo.addPropertyChangeListener("localDate", e -> fired[0] = e.getNewValue());

		Date typed = new GregorianCalendar(2021, Calendar.MARCH, 4).getTime();
		JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
		// Formatting with the same ICU medium format keeps the typed text parseable whatever the
		// default locale is.
		editor.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(typed));
		// Posting an action event commits the typed text as an Enter press would.
		editor.postActionEvent();
		assertEquals(typed, combo.getDate());
		assertEquals(new LocalDate(2021, 3, 4), fired[0]);

		// text that is no date leaves the date as it was
		editor.setText("no date");
		editor.postActionEvent();
		assertEquals(typed, combo.getDate());

		// The assertion below expects the popup to show the current month and year, so pressing 15
		// gives the 15th of today's month.
		AbstractButton day15 = find((Container) combo.getPopupPanel(), "15");
		day15.doClick();
		Calendar picked = Calendar.getInstance();
		// Calendar months start at 0 and LocalDate months at 1, hence the +1.
		assertEquals(new LocalDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1, 15), combo.getLocalDate());

		combo.setLocalDate(null);
		assertNull(combo.getDate());
	}

	@Test
	public void wrapperMarksInvalidText() {
		DateComboBoxWrapper wrapper = new DateComboBoxWrapper();
		JTextField editor = findEditor(wrapper);
		// The default foreground of a new text field stands for the colour of valid text.
		Color valid = new JTextField().getForeground();
		editor.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));
		assertEquals(valid, editor.getForeground());
		editor.setText("31/31/31x");
		assertNotEquals(valid, editor.getForeground());
	}

	/**
	 * Depth-first search that returns the first button whose text equals the given text, or null
	 * if none matches.
	 */
	private static AbstractButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = find((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first JTextField found depth-first, or null. It is package-private because the
	 * checkbox-list combo test reuses it.
	 */
	static JTextField findEditor(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextField) {
				return (JTextField) c;
			}
			if (c instanceof Container) {
				JTextField found = findEditor((Container) c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
