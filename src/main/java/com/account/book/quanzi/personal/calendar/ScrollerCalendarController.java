package com.account.book.quanzi.personal.calendar;

import java.util.Set;

/**
 * YearAdapter calls onMonthSelected with month 1 to 12, not the zero-based Calendar value.
 */
public interface ScrollerCalendarController {
	/**
	 * Notifies the listener that the year shown to the user has changed
	 *
	 * @param year
	 *            The Gregorian year
	 */
	void onYearChanged(int year);

	/**
	 * Notifies the listener that the user has selected a month in the picker.
	 *
	 * @param year
	 *            The year chosen
	 * @param month
	 *            The month chosen
	 */
	void onMonthSelected(int year, int month);

    /**
     * Asked once per year; the string format is up to the implementer.
     */
    public Set<String> getExpenseMonths(int year);
}
