/*
 * Lets the date chooser do its normal label updates, then overwrites the day, week-of-year and
 * year texts with ICU patterns "d", "w" and "y". For example, 5 March shows "5". Each format is
 * created on first use and then kept by this panel.
 */
package com.ralravia.swing.combobox;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.jidesoft.combobox.DateChooserPanel;

import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class FixedDateChooserPanel extends DateChooserPanel {

	private DateFormat dayFormat;
	private DateFormat weekFormat;
	private DateFormat yearFormat;

	@Override
	protected void updateDateLabel(JComponent day, Calendar date, boolean outOfMonth, boolean isSelected, boolean enabled) {
		super.updateDateLabel(day, date, outOfMonth, isSelected, enabled);
		// Created lazily because the superclass may call these update methods before this subclass
		// is fully built.
		if (dayFormat == null) {
			dayFormat = new SimpleDateFormat("d");
		}
		// always format
		if (day instanceof AbstractButton) {
			((AbstractButton) day).setText(dayFormat.format(date.getTime()));
		}
	}

	@Override
	protected void updateWeekOfYearLabel(JComponent weekOfYear, Calendar date) {
		super.updateWeekOfYearLabel(weekOfYear, date);
		if (weekFormat == null) {
			weekFormat = new SimpleDateFormat("w");
		}
		// always format
		if (weekOfYear instanceof JLabel) {
			((JLabel) weekOfYear).setText(weekFormat.format(date.getTime()));
		}
	}

	@Override
	protected void updateYearLabel(JComponent year, Calendar date) {
		super.updateYearLabel(year, date);
		if (yearFormat == null) {
			yearFormat = new SimpleDateFormat("y");
		}
		// always format
		if (year instanceof AbstractButton) {
			((AbstractButton) year).setText(yearFormat.format(date.getTime()));
		}
	}
}
