/*
 * Supplies the rows of the year picker: 34 YearView rows, one per year, centred on the current
 * year. Each holder links its YearView to this adapter as the month-click listener, and to the
 * controller, when the holder is created. Binding only resets the view and passes it the year and
 * the locale's first weekday. A click on a month goes through onMonthClick to selectMonth, which
 * reports the year and 1-based month to the controller and stores the choice as the selected
 * month. CalendarMonth is the small year-and-month value used for that choice.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.account.book.quanzi.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class YearAdapter extends RecyclerView.Adapter implements YearView.OnMonthClickListener {
	private final ScrollerCalendarController controller;
	private final Context context;
	private final Calendar calendar;
	private CalendarMonth selectedMonth;

	/**
	 * The range is fixed: position 17 (yearCount / 2) is the current year, the first row is 17
	 * years back and the last row is 16 years ahead.
	 */
	private final int yearCount = 34;

	private final TypedArray typedArray;

	public YearAdapter(Context context, ScrollerCalendarController controller, TypedArray typedArray) {
		this.typedArray = typedArray;
		this.context = context;
		this.calendar = Calendar.getInstance();
		this.selectedMonth = new CalendarMonth();
		this.controller = controller;
	}

	public CalendarMonth getSelectedMonth() {
		return selectedMonth;
	}

	public ViewHolder createYearView(ViewGroup parent, int viewType) {
		YearView view = new YearView(context, typedArray);
		return new ViewHolder(view, this, controller);
	}

	/**
	 * 选择一个日期，将该日期通知给 Controller，也就是展示的界面
	 */
	protected void selectMonth(CalendarMonth calendarMonth) {
		// CalendarMonth counts months from 0, but the controller gets them counted from 1: March,
		// stored as 2, is reported as 3.
		controller.onMonthSelected(calendarMonth.year, calendarMonth.month + 1);
		setSelectedMonth(calendarMonth);
		notifyDataSetChanged();
	}

	public void bindYearView(ViewHolder holder, int position) {

		final YearView yearView = holder.yearView;
		final HashMap<String, Integer> drawingParams = new HashMap<String, Integer>();
		int year;
		// Position 0 maps to the current year minus 17.
		year = DateUtils.getCurrentYear() + (position - yearCount / 2);

		// reset clears the state left in a recycled view before the new params are set, and
		// invalidate then redraws it.
		yearView.reset();
		drawingParams.put("current", year);
		// The week start comes from the Calendar of the default locale, for example
		// Calendar.SUNDAY (1) in the US.
		drawingParams.put("week_start", calendar.getFirstDayOfWeek());
		yearView.setYearParams(drawingParams);
		yearView.invalidate();

		currentView = yearView;
	}

	private YearView currentView;

	@Override
	public void onMonthClick(YearView view, CalendarMonth calendarMonth) {
		// A null month is ignored, so the selection and the controller stay unchanged.
		if (calendarMonth != null) {
			selectMonth(calendarMonth);
		}
	}

	public int getYearCount() {
		return yearCount;
	}

	public void setSelectedMonth(CalendarMonth selectedMonth) {
		this.selectedMonth = selectedMonth;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return yearCount;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		bindYearView(holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createYearView(parent, viewType);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		final YearView yearView;

		/**
		 * The listener and the controller are attached only here, so they stay in place when the
		 * holder is rebound to another year.
		 */
		public ViewHolder(View itemView, YearView.OnMonthClickListener onMonthClickListener, ScrollerCalendarController controller) {
			super(itemView);
			yearView = (YearView) itemView;
			yearView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			yearView.setClickable(true);
			yearView.setOnMonthClickListener(onMonthClickListener);
			yearView.setCalendarController(controller);
		}
	}

	/**
	 * 月的实体
	 *
	 * 
	 */
	public static class CalendarMonth implements Serializable {

		private static final long serialVersionUID = -5456695978688356202L;
		private Calendar calendar;
		int year;
		// Month of year. Starts with 0.
		int month;

		/**
		 * The default is the current month, taken from the system clock.
		 */
		public CalendarMonth() {
			setTime(System.currentTimeMillis());
		}

		public CalendarMonth(int year, int month) {
			setYearMonth(year, month);
		}

		public CalendarMonth(int year, int month, MotionEvent motionEvent) {
			setYearMonth(year, month);
		}

		public CalendarMonth(long timeInMillis) {
			setTime(timeInMillis);
		}

		/**
		 * Copies only the year and the month; the given calendar is not kept, so getDate later
		 * creates its own.
		 */
		public CalendarMonth(Calendar calendar) {
			this.year = calendar.get(Calendar.YEAR);
			this.month = calendar.get(Calendar.MONTH);
		}

		private void setTime(long timeInMillis) {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.setTimeInMillis(timeInMillis);
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
		}

		/**
		 * Only the year and the month are applied. The day of month and the time of day come from
		 * the calendar's existing time: the time last given to setTime, or the moment the calendar
		 * was first created here.
		 */
		public Date getDate() {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			return calendar.getTime();
		}

		public void set(CalendarMonth calendarMonth) {
			this.year = calendarMonth.year;
			this.month = calendarMonth.month;
		}

		public void setYearMonth(int year, int month) {
			this.year = year;
			this.month = month;
		}

		@Override
		public String toString() {
			return "{ year: " + year + ", month: " + month + " }";
		}

	}

}
