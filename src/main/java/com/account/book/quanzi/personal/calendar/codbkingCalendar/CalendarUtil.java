package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the calendar views.
 */
public class CalendarUtil {

    /**
     * A Calendar at the given date, with weeks starting on Monday as in the calendar grids.
     */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        return calendar;
    }
}
