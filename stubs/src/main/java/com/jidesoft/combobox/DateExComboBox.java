/*
 * Stand-in for com.jidesoft.combobox.DateExComboBox (commercial JIDE library, not served by any
 * registry): a JComboBox holding a Calendar, with a month calendar in its pop-up. Plain Swing.
 */
package com.jidesoft.combobox;

import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * The selected item is a Calendar (or null); each change fires a "selectedItem" property change.
 * Text is shown and parsed with the date model's format.
 */
public class DateExComboBox extends ExComboBox {

	private final DateModel dateModel = new DateModel(this);
	private boolean timeDisplayed;
	private boolean showWeekNumbers = true;
	private boolean showTodayButton = true;
	private boolean showNoneButton = true;

	public DateExComboBox() {
	}

	protected DateChooserPanel createDateChooserPanel() {
		return new DateChooserPanel();
	}

	@Override
	public PopupPanel createPopupComponent() {
		DateChooserPanel panel = createDateChooserPanel();
		panel.configure(showWeekNumbers, showTodayButton, showNoneButton, timeDisplayed);
		return panel;
	}

	public DateModel getDateModel() {
		return dateModel;
	}

	public void setFormat(Format format) {
		dateModel.setDateFormat(format);
	}

	void formatChanged() {
		configureEditor(getEditor(), getSelectedItem());
		repaint();
	}

	public Date getDate() {
		Object item = getSelectedItem();
		return item instanceof Calendar ? ((Calendar) item).getTime() : null;
	}

	public void setDate(Date date) {
		setSelectedItem(date);
	}

	/** Dates become Calendars; text is parsed, and text that does not parse changes nothing. */
	@Override
	public void setSelectedItem(Object item) {
		if (item instanceof String) {
			String text = (String) item;
			item = convertStringToElement(text);
			if (item == null && !text.trim().isEmpty()) {
				return;
			}
		}
		if (item instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) item);
			item = calendar;
		}
		super.setSelectedItem(item);
	}

	@Override
	protected void selectedItemChanged() {
		Object old = selectedItemReminder;
		super.selectedItemChanged();
		firePropertyChange("selectedItem", old, selectedItemReminder);
	}

	@Override
	public String convertElementToString(Object value) {
		if (value instanceof Calendar) {
			value = ((Calendar) value).getTime();
		}
		return value instanceof Date ? dateModel.getDateFormat().format(value) : "";
	}

	/** Returns a Calendar, or null when the whole text does not parse as a date. */
	@Override
	public Object convertStringToElement(String text) {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Object parsed = trimmed.isEmpty() ? null : dateModel.getDateFormat().parseObject(trimmed, position);
		if (!(parsed instanceof Date) || position.getIndex() != trimmed.length()) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date) parsed);
		return calendar;
	}

	public void setTimeDisplayed(boolean timeDisplayed) {
		this.timeDisplayed = timeDisplayed;
	}

	public void setShowWeekNumbers(boolean showWeekNumbers) {
		this.showWeekNumbers = showWeekNumbers;
	}

	public void setShowTodayButton(boolean showTodayButton) {
		this.showTodayButton = showTodayButton;
	}

	public void setShowNoneButton(boolean showNoneButton) {
		this.showNoneButton = showNoneButton;
	}
}
