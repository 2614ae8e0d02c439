/*
 * Wraps a DateExComboBox in an editable date or date-time picker that uses short ICU styles, with
 * week numbers and the Today and None buttons turned off. A document listener checks each edit and
 * turns the editor text red unless it parses to a Calendar and formats back to exactly the same
 * text. Selection changes are re-announced as "date" events carrying a Joda DateTime. A mouse
 * listener is added to the wrapped combo and all its children.
 */
package com.ralravia.swing.combobox;

import com.ibm.icu.text.DateFormat;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.swing.JideSwingUtilities;
import com.ralravia.swing.widgets.AbstractWrapperComp;
import com.ralravia.text.FormatAdapter;
import com.ralravia.util.beans.BeanProxies;
import com.ralravia.util.debug.DebugHandler;
import com.ralravia.util.debug.DebugProxies;
import com.ralravia.util.reflect.ProxyConfig;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;

public class DateComboBoxWrapper extends AbstractWrapperComp<DateExComboBox> {

	private final DateFormat dateFormat;

	public DateComboBoxWrapper() {
		this(false);
	}

	public DateComboBoxWrapper(boolean showTime) {
		super(new DateExComboBox());
		// Time is included only when showTime is set, and the same choice also drives
		// setTimeDisplayed below.
		dateFormat = showTime ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT) : DateFormat.getDateInstance(DateFormat.SHORT);

		wrapped.setEditable(true);

		wrapped.setTimeDisplayed(showTime);
		wrapped.setShowWeekNumbers(false);
		wrapped.setShowTodayButton(false);
		wrapped.setShowNoneButton(false);
		// The date model parses and formats with this adapted ICU format, so typed text must
		// follow it.
		wrapped.getDateModel().setDateFormat(FormatAdapter.toJavaFormat(dateFormat));

		wrapped.setPrototypeDisplayValue(new GregorianCalendar(1999, 12, 29).getTime());

		// colour the editor text red while it does not parse back to the same text
		((JTextComponent)wrapped.getEditor().getEditorComponent()).getDocument().addDocumentListener((DocumentListener) BeanProxies.createProxy(
				ProxyConfig.withHandler(DocumentListener.class, DebugProxies.create(ProxyConfig.forInterface(DocumentListener.class),
				new DebugHandler() {
					public void handle(String arg0, String arg1) {
						// Both the add and remove document events lead here, so validity is
						// rechecked after every edit.
						String text = ((JTextComponent)wrapped.getEditor().getEditorComponent()).getText();

						boolean valid = false;
						Object o = wrapped.convertStringToElement(text);
						if (o instanceof Calendar) {
							String error = wrapped.convertElementToString(o);
							// Text that parses but formats back to a different string also counts
							// as invalid. A non-Calendar parse result leaves valid false.
							valid = StringUtils.equals(text, error);
						}

						// A new JTextField supplies the look and feel's default text colour for
						// valid input.
						wrapped.getEditor().getEditorComponent().setForeground(
								valid ? new JTextField().getForeground() : new Color(0xff, 0x0, 0x0));
					}
				}))));

		wrapped.addPropertyChangeListener("selectedItem", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// With null as the old value the event always fires, even when the date is
				// unchanged or null.
				firePropertyChange("date", null, getDate());
			}
		});

		// Each component in the wrapped combo's tree gets a WrapperMouseClickAdapter tied to this
		// wrapper.
		JideSwingUtilities.setRecursively(wrapped, new DateComboBoxWrapperHandler(this));
	}

	public DateTime getDate() {
		Date date = wrapped.getDate();
		return date == null ? null : new DateTime(date);
	}

	public void setDate(DateTime date) {
		// A null DateTime clears the date.
		wrapped.setDate(date == null ? null : date.toDate());
	}

	public void setEnabled(boolean enabled) {
		// Editing follows the enabled state, so a disabled wrapper also stops accepting typed
		// text.
		wrapped.setEditable(enabled);

		super.setEnabled(enabled);
	}
}
