package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.personal.calendar.CalendarEntity;

import java.util.List;

/**
 * Makes the cell of one day for the month grid and the week strip.
 */
public interface CaledarAdapter {

    /**
     * convertView is the cell shown at this position before, or null; the returned view is placed
     * there. With isSameMonth, days outside the shown month are drawn apart from the others.
     */
    View getView(View convertView, ViewGroup parentView, int position, List<CalendarEntity> entities, boolean isSameMonth);
}
