/*
 * Stand-in for com.jidesoft.combobox.DateChooserPanel (commercial JIDE library, not served by any
 * registry): the month calendar in a DateExComboBox pop-up. Plain Swing.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Shows one month as six weeks of day buttons; a click on a day picks it, Today picks today and
 * None picks no date. The update hooks set the texts of the day, week and year labels.
 */
public class DateChooserPanel extends PopupPanel {

	private static final int WEEKS = 6;

	private Calendar selected;
	private final Calendar shown = Calendar.getInstance();
	private boolean showWeekNumbers = true;
	private boolean timeDisplayed;

	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private final JButton yearButton = new JButton();
	private final JButton[] dayButtons = new JButton[WEEKS * 7];
	private final Calendar[] dayDates = new Calendar[WEEKS * 7];
	private final JLabel[] weekLabels = new JLabel[WEEKS];
	private final JButton todayButton = new JButton(UIManager.getString("ComboBox.todayButtonText") != null
			? UIManager.getString("ComboBox.todayButtonText") : "Today");
	private final JButton noneButton = new JButton(UIManager.getString("ComboBox.noneButtonText") != null
			? UIManager.getString("ComboBox.noneButtonText") : "None");
	private final JPanel weekPanel = new JPanel(new GridLayout(WEEKS + 1, 1));

	public DateChooserPanel() {
		setLayout(new BorderLayout());
		add(createHeader(), BorderLayout.NORTH);

		JPanel days = new JPanel(new GridLayout(WEEKS + 1, 7));
		String[] names = new DateFormatSymbols().getShortWeekdays();
		int first = shown.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
		}
		for (int i = 0; i < dayButtons.length; i++) {
			final int index = i;
			dayButtons[i] = new JButton();
			dayButtons[i].setMargin(new java.awt.Insets(1, 1, 1, 1));
			dayButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					pick(dayDates[index]);
				}
			});
			days.add(dayButtons[i]);
		}
		add(days, BorderLayout.CENTER);

		weekPanel.add(new JLabel());
		for (int i = 0; i < WEEKS; i++) {
			weekLabels[i] = new JLabel("", SwingConstants.CENTER);
			weekPanel.add(weekLabels[i]);
		}
		add(weekPanel, BorderLayout.WEST);

		JPanel buttons = new JPanel();
		todayButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick(Calendar.getInstance());
			}
		});
		noneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit(null);
			}
		});
		buttons.add(todayButton);
		buttons.add(noneButton);
		add(buttons, BorderLayout.SOUTH);

		refresh();
	}

	private JComponent createHeader() {
		JPanel header = new JPanel(new BorderLayout());
		JButton previous = new JButton("<");
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shown.add(Calendar.MONTH, -1);
				refresh();
			}
		});
		JButton next = new JButton(">");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shown.add(Calendar.MONTH, 1);
				refresh();
			}
		});
		yearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shown.add(Calendar.YEAR, 1);
				refresh();
			}
		});
		JPanel title = new JPanel();
		title.add(monthLabel);
		title.add(yearButton);
		header.add(previous, BorderLayout.WEST);
		header.add(title, BorderLayout.CENTER);
		header.add(next, BorderLayout.EAST);
		return header;
	}

	void configure(boolean showWeekNumbers, boolean showTodayButton, boolean showNoneButton, boolean timeDisplayed) {
		this.showWeekNumbers = showWeekNumbers;
		this.timeDisplayed = timeDisplayed;
		weekPanel.setVisible(showWeekNumbers);
		todayButton.setVisible(showTodayButton);
		noneButton.setVisible(showNoneButton);
		refresh();
	}

	/** Picks the day; the time of day of the current date stays when times are shown. */
	private void pick(Calendar day) {
		Calendar value = (Calendar) day.clone();
		if (timeDisplayed && selected != null) {
			for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
				value.set(field, selected.get(field));
			}
		} else if (!timeDisplayed) {
			for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
				value.set(field, 0);
			}
		}
		commit(value);
	}

	@Override
	public void setSelectedObject(Object selected) {
		this.selected = selected instanceof Calendar ? (Calendar) selected : null;
		shown.setTimeInMillis((this.selected != null ? this.selected : Calendar.getInstance()).getTimeInMillis());
		refresh();
	}

	@Override
	public Object getSelectedObject() {
		return selected;
	}

	private void refresh() {
		monthLabel.setText(new DateFormatSymbols().getMonths()[shown.get(Calendar.MONTH)]);
		updateYearLabel(yearButton, shown);

		Calendar day = (Calendar) shown.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
		day.add(Calendar.DAY_OF_MONTH, -offset);
		for (int i = 0; i < dayButtons.length; i++) {
			dayDates[i] = (Calendar) day.clone();
			boolean outOfMonth = day.get(Calendar.MONTH) != shown.get(Calendar.MONTH);
			boolean isSelected = selected != null && day.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR);
			updateDateLabel(dayButtons[i], dayDates[i], outOfMonth, isSelected, true);
			if (i % 7 == 0 && showWeekNumbers) {
				updateWeekOfYearLabel(weekLabels[i / 7], dayDates[i]);
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	protected void updateDateLabel(JComponent day, Calendar date, boolean outOfMonth, boolean isSelected, boolean enabled) {
		if (day instanceof JButton) {
			((JButton) day).setText(Integer.toString(date.get(Calendar.DAY_OF_MONTH)));
		}
		day.setForeground(outOfMonth ? Color.GRAY : UIManager.getColor("Button.foreground"));
		day.setFont(day.getFont() == null ? null : day.getFont().deriveFont(isSelected ? Font.BOLD : Font.PLAIN));
		day.setEnabled(enabled);
	}

	protected void updateWeekOfYearLabel(JComponent weekOfYear, Calendar date) {
		if (weekOfYear instanceof JLabel) {
			((JLabel) weekOfYear).setText(Integer.toString(date.get(Calendar.WEEK_OF_YEAR)));
		}
	}

	protected void updateYearLabel(JComponent year, Calendar date) {
		if (year instanceof JButton) {
			((JButton) year).setText(Integer.toString(date.get(Calendar.YEAR)));
		}
	}
}
