package com.account.book.quanzi.personal.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DisplayUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

/**
 * One year of the month picker: the year on top, then its twelve months in four rows of three,
 * each a small grid of its days. A month with records gets a dot after its name, and the current
 * month's name is drawn in the selected colour. Tapping a month reports it to the listener.
 */
public class YearView extends View {
    /**
     * The year shown; 0 after reset until setYearParams.
     */
    int year;
    /**
     * Calendar.SUNDAY ... Calendar.SATURDAY: the weekday of each grid's first column.
     */
    private int weekStart = Calendar.MONDAY;
    /**
     * The months with records, as DateUtils.formatMonth strings; null when unknown.
     */
    private Set<String> expenseMonths;

    private OnMonthClickListener onMonthClickListener;
    private ScrollerCalendarController controller;

    private int monthTitleColor;
    private int dayTextColor;
    private int selectedColor;

    private Paint yearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int padding;
    private int yearHeight;
    private int monthTitleHeight;

    /**
     * Colours come from the picker's ScrollerCalendar attributes, with plain defaults.
     */
    public YearView(Context context, TypedArray typedArray) {
        super(context);
        monthTitleColor = typedArray.getColor(R.styleable.ScrollerCalendar_calendarMonthTitleColor, Color.parseColor("#1D1D26"));
        dayTextColor = typedArray.getColor(R.styleable.ScrollerCalendar_calendarDayTextColor, Color.parseColor("#959595"));
        selectedColor = typedArray.getColor(R.styleable.ScrollerCalendar_calendarSelectedColor, Color.parseColor("#FF732D"));

        padding = DisplayUtil.dipToPx(context, 16);
        yearHeight = DisplayUtil.dipToPx(context, 48);
        monthTitleHeight = DisplayUtil.dipToPx(context, 24);

        yearPaint.setTextSize(DisplayUtil.dipToPx(context, 24));
        yearPaint.setTypeface(Typeface.DEFAULT_BOLD);
        monthPaint.setTextSize(DisplayUtil.dipToPx(context, 14));
        monthPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dayPaint.setTextSize(DisplayUtil.dipToPx(context, 8));
        dayPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Clears the state of the year shown before, so a recycled view starts empty.
     */
    public void reset() {
        year = 0;
        weekStart = Calendar.MONDAY;
        expenseMonths = null;
    }

    /**
     * Takes "current", the year to show, and "week_start", the first weekday of each row. The
     * controller is asked once here for the months with records.
     */
    public void setYearParams(HashMap<String, Integer> params) {
        if (params.containsKey("current")) {
            year = params.get("current");
        }
        if (params.containsKey("week_start")) {
            weekStart = params.get("week_start");
        }
        if (controller != null) {
            expenseMonths = controller.getExpenseMonths(year);
        }
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    public void setCalendarController(ScrollerCalendarController controller) {
        this.controller = controller;
    }

    private int getMonthWidth() {
        return (getWidth() - 2 * padding) / 3;
    }

    private int getMonthHeight() {
        return (getHeight() - yearHeight - padding) / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar today = Calendar.getInstance();
        yearPaint.setColor(monthTitleColor);
        canvas.drawText(year + "年", padding, yearHeight - padding / 2, yearPaint);

        int monthWidth = getMonthWidth();
        int monthHeight = getMonthHeight();
        for (int month = 0; month < 12; month++) {
            int left = padding + (month % 3) * monthWidth;
            int top = yearHeight + (month / 3) * monthHeight;
            drawMonth(canvas, month, left, top, monthWidth, monthHeight, today);
        }
    }

    private void drawMonth(Canvas canvas, int month, int left, int top, int width, int height, Calendar today) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);

        boolean current = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        String title = (month + 1) + "月";
        monthPaint.setColor(current ? selectedColor : monthTitleColor);
        canvas.drawText(title, left, top + monthTitleHeight - monthTitleHeight / 4, monthPaint);
        if (expenseMonths != null && expenseMonths.contains(DateUtils.formatMonth(calendar.getTimeInMillis()))) {
            float dotX = left + monthPaint.measureText(title) + monthTitleHeight / 4;
            monthPaint.setColor(selectedColor);
            canvas.drawCircle(dotX, top + monthTitleHeight / 2, monthTitleHeight / 8, monthPaint);
        }

        // Days sit in seven columns starting at weekStart, one row per week.
        int dayWidth = width / 7;
        int dayHeight = (height - monthTitleHeight) / 6;
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPaint.setColor(dayTextColor);
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            float x = left + (cell % 7) * dayWidth + dayWidth / 2;
            float y = top + monthTitleHeight + (cell / 7 + 1) * dayHeight;
            canvas.drawText(String.valueOf(day), x, y, dayPaint);
        }
    }

    /**
     * The month under the point, or null outside the months.
     */
    private YearAdapter.CalendarMonth getMonthFromLocation(float x, float y) {
        int monthWidth = getMonthWidth();
        int monthHeight = getMonthHeight();
        if (monthWidth <= 0 || monthHeight <= 0 || x < padding || y < yearHeight) {
            return null;
        }
        int column = (int) ((x - padding) / monthWidth);
        int row = (int) ((y - yearHeight) / monthHeight);
        if (column > 2 || row > 3) {
            return null;
        }
        return new YearAdapter.CalendarMonth(year, row * 3 + column);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            YearAdapter.CalendarMonth calendarMonth = getMonthFromLocation(event.getX(), event.getY());
            if (calendarMonth != null && onMonthClickListener != null) {
                onMonthClickListener.onMonthClick(this, calendarMonth);
            }
        }
        return true;
    }

    public interface OnMonthClickListener {
        void onMonthClick(YearView view, YearAdapter.CalendarMonth calendarMonth);
    }
}
