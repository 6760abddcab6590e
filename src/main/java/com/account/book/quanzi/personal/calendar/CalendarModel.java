package com.account.book.quanzi.personal.calendar;

import android.content.Context;

import com.account.book.quanzi.personal.database.model.DBExpenseModel;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Model to get entries for calendar view to display.
 * 
 */
public class CalendarModel {

	/**
	 * Get calendar entries by a selected date.
	 *
	 * @return entries in a list.
	 */
	public static List<CalendarEntity> getMonthEntries(Context context, Date date, String bookId, String userId) {

		// Read once so every cell is compared with the same moment when today is marked.
		Calendar now = Calendar.getInstance();

		// Grid order is preceding days, this month, then following days, in whole Monday-to-Sunday
		// rows. The size is a multiple of 7 (28, 35 or 42), and getWeekEntries depends on that.
		List<CalendarEntity> mCalendarEntities = new ArrayList<CalendarEntity>();

		// Add days of last month at start of the calendar
		Calendar mSelectedMonth = Calendar.getInstance();
		mSelectedMonth.setTime(date);
		addPrecedingDays(date, mCalendarEntities, context, bookId, userId);

		// Add every day of the selected month
		for (int i = 1; i <= mSelectedMonth.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			// Get a new date
			CalendarEntity entity = new CalendarEntity();
			// A fresh instance keeps the current time of day. Year, month and day are resolved
			// together at getTime(), so a late day number lands in the target month.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, mSelectedMonth.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, mSelectedMonth.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, i);
			entity.setDate(calendar.getTime());
			// Set year, month and day
			entity.setYear(mSelectedMonth.get(Calendar.YEAR));
			entity.setMonth(mSelectedMonth.get(Calendar.MONTH));
			entity.setDay(i);
			// Only cells of the selected month get setInMonth(true); adjacent-month cells never
			// call it.
			entity.setInMonth(true);

			// Today is marked only when the selected month is the current month.
			if (mSelectedMonth.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& mSelectedMonth.get(Calendar.MONTH) == now.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) == i) {
				// Mark current day
				entity.setMarked(true);
			} else {
				entity.setMarked(false);
			}
			
			// Two database queries per cell, so a 42-cell grid costs 84.
			loadExpenseTotals(entity, context, mSelectedMonth.get(Calendar.YEAR),
					mSelectedMonth.get(Calendar.MONTH), i, bookId, userId);

			mCalendarEntities.add(entity);
		}

		addFollowingDays(date, mCalendarEntities, context, bookId, userId);
		return mCalendarEntities;
	}

	/**
	 * 获取该日期所在周的日期列表
	 */
	public static List<CalendarEntity> getWeekEntries(Context context, Date date, String bookId, String userId) {

		List<CalendarEntity> monthList = getMonthEntries(context, date, bookId, userId);
		// Stays -1 if date is not in the grid. In Java -1 / 7 * 7 is 0, so the first row is
		// returned.
		int pos = -1;
		for (int i = 0; i < monthList.size(); i ++) {
			if (DateUtils.isSameDay(date.getTime(), monthList.get(i).getDate().getTime())) {
				pos = i;
			}
		}

		// Rounds down to the row start: pos 17 gives cells 14 to 20. This cannot overrun because
		// the grid holds whole rows.
		int start = pos / 7 * 7;
		int end = start + 7;

		MyLog.verbose("CalendarModel", "date: " + date.toString() + ", start: " + start + ", end: " + end + ", monthList: " + monthList);

		List<CalendarEntity> mCalendarEntities = new ArrayList<CalendarEntity>();
		for (int i = start; i < end; i ++) {
			mCalendarEntities.add(monthList.get(i));
		}
		return mCalendarEntities;
	}

	private static void addFollowingDays(Date date, List<CalendarEntity> calendarEntities, Context context,
										 String bookId, String userId) {
		// Add days of next month at end of the calendar
		Calendar monthCalendar = Calendar.getInstance();
		monthCalendar.setTime(date);
		// The last day's DAY_OF_WEEK (Sunday=1 ... Saturday=7) decides how many next-month days
		// finish the row.
		monthCalendar.set(Calendar.DAY_OF_MONTH, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		int offset = monthCalendar.get(Calendar.DAY_OF_WEEK);
		// Rows end on Sunday, so a month ending on Sunday needs no filler.
		if (offset != Calendar.SUNDAY) {

			// Go to next month
			monthCalendar.add(Calendar.MONTH, 1);
			// Adds 8 - offset days: a month ending on Monday (2) gets 6, and one ending on
			// Saturday (7) gets 1. Adding a month to the last day clamps into the next month, and
			// only its year and month are read.
			for (int i = 1; i <= (Calendar.SATURDAY - offset + 1); i++) {
				CalendarEntity entity = new CalendarEntity();
				// Set year, month and day
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));
				calendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));
				calendar.set(Calendar.DAY_OF_MONTH, i);
				entity.setDate(calendar.getTime());
				entity.setYear(monthCalendar.get(Calendar.YEAR));
				entity.setMonth(monthCalendar.get(Calendar.MONTH));
				entity.setDay(i);
				loadExpenseTotals(entity, context, entity.getYear(), entity.getMonth(), entity.getDay(),
						bookId, userId);
				calendarEntities.add(entity);
			}
		}
	}

	private static void addPrecedingDays(Date date, List<CalendarEntity> calendarEntities, Context context,
										 String bookId, String userId) {
		// Add days of last month at start of the calendar
		Calendar monthCalendar = Calendar.getInstance();
		monthCalendar.setTime(date);
		monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int offsetDays = getFirstDayOffset(date);
		// getFirstDayOffset returns 1 to 7, so this always passes. A Monday start (1) makes the
		// loop run zero times.
		if (offsetDays != 0) {
			monthCalendar.add(Calendar.MONTH, -1);
			int maxp = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Adds offsetDays - 1 closing days of the previous month: a Wednesday start (3) adds
			// its last two.
			for (int j = maxp - (offsetDays - 2); j <= maxp; j++) {
				CalendarEntity entity = new CalendarEntity();
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));
				calendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));
				calendar.set(Calendar.DAY_OF_MONTH, j);
				entity.setDate(calendar.getTime());

				// Set year month and day
				entity.setYear(monthCalendar.get(Calendar.YEAR));
				entity.setMonth(monthCalendar.get(Calendar.MONTH));
				entity.setDay(j);
				
				loadExpenseTotals(entity, context, entity.getYear(), entity.getMonth(), entity.getDay(), bookId,
						userId);
				
				calendarEntities.add(entity);
			}
		}
	}

	/**
	 * 加载某一日期的收入和支出总计
	 */
	public static void loadExpenseTotals(CalendarEntity calendarEntity, Context context, int year, int month, int day,
										  String bookId, String userId) {
		DBExpenseModel dbExpenseModel = DBExpenseModel.getInstance(context);
		// The last argument picks income (1) or expense (0). month is zero-based, as in
		// Calendar.MONTH.
		calendarEntity.setIncome(dbExpenseModel.getTotalCost(bookId, userId, year, month, day, 1));
		calendarEntity.setExpense(dbExpenseModel.getTotalCost(bookId, userId, year, month, day, 0));
	}

	/**
	 * Returns Monday=1 ... Saturday=6, Sunday=7 for the first day of the month.
	 * 
	 */
	public static int getFirstDayOffset(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Offset to set first day of month
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Converts DAY_OF_WEEK (Sunday=1 ... Saturday=7) to Monday=1 ... Sunday=7: a Wednesday (4)
		// gives 3.
		int offset = cal.get(Calendar.DAY_OF_WEEK);

		if (offset > 1) {
			return offset - 1;
		} else {
			// If return offset - 1, when first day of month is
			// Sunday, the first row must remain empty.
			return 7;
		}
	}

}
