/*
 * Stand-in for com.jidesoft.combobox.DateModel (commercial JIDE library, not served by any
 * registry): holds the format a DateExComboBox shows and parses dates with.
 */
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.text.Format;

public class DateModel {

	private Format dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private final DateExComboBox owner;

	DateModel(DateExComboBox owner) {
		this.owner = owner;
	}

	public Format getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(Format dateFormat) {
		this.dateFormat = dateFormat;
		owner.formatChanged();
	}
}
