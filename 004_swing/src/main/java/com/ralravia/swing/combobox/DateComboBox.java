/*
 * Provides a date combo box that shows and edits dates in ICU's medium style and pops down. It
 * re-announces each change of the selected Calendar as "date" and "localDate" property changes,
 * and offers Joda LocalDate accessors over the Date API. Its popup uses FixedDateChooserPanel for
 * the day, week and year labels.
 */
package com.ralravia.swing.combobox;

import com.ibm.icu.text.DateFormat;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateExComboBox;
import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.text.FormatAdapter;
import com.ralravia.util.KeepMethodName;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;

import org.joda.time.LocalDate;

public class DateComboBox extends DateExComboBox {

	public DateComboBox() {
		// The ICU medium date format is adapted to a java.text.Format before the combo box gets
		// it.
		setFormat(FormatAdapter.toJavaFormat(DateFormat.getDateInstance(DateFormat.MEDIUM)));
		// Today's date serves as the prototype, so the width is sized to fit a formatted date.
		setPrototypeDisplayValue(new Date());
		setEditable(true);
		setPopupVolatile(false);
		((JTextField)getEditor().getEditorComponent()).setColumns(1);

		ComponentStyles.setPopDown(this, true);

		// A null Calendar maps to null for both events. No event fires when the old and new values
		// are equal and non-null, so picking the same day twice is silent.
		addPropertyChangeListener("selectedItem", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				Calendar old = (Calendar)e.getOldValue();
				Calendar current = (Calendar)e.getNewValue();

				Date oldDate = old == null ? null : ((Calendar)e.getOldValue()).getTime();
				// Joda's LocalDate(Object) takes the calendar day in the default time zone and
				// drops the time.
				LocalDate oldLocal = oldDate == null ? null : new LocalDate(oldDate);
				Date currentDate = current == null ? null : ((Calendar)e.getNewValue()).getTime();
				LocalDate currentLocal = currentDate == null ? null : new LocalDate(currentDate);

				firePropertyChange("date", oldDate, currentDate);
				firePropertyChange("localDate", oldLocal, currentLocal);
			}
		});
	}

	@Override
	protected DateChooserPanel createDateChooserPanel() {
		// The superclass calls this factory to build its popup panel.
		return new FixedDateChooserPanel();
	}

	@KeepMethodName
	public LocalDate getLocalDate() {
	      Date date = getDate();
	      return date == null ? null : new LocalDate(date);
	}

	@KeepMethodName
	public void setLocalDate(LocalDate localDate) {
		// The old value has to be read before setDate changes it, or the event would report the
		// new date twice.
		LocalDate oldValue = getLocalDate();
		setDate(localDate == null ? null : localDate.toDate());
		firePropertyChange("localDate", oldValue, localDate);
	}
}
