/*
 * Binds and releases the calendar grid for a CustomCalendarView: inject looks the view up by its
 * id, fails through ButterKnife when it is missing, and casts it to GridView, while reset clears
 * the field.
 */
package com.account.book.quanzi.personal.calendar;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CustomCalendarView$$ViewInjector<T extends CustomCalendarView> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
        target.calendarView = (GridView) finder.castView(view, R.id.calendar, "field 'calendarView'");
    }

    @Override public void reset(T target) {
        target.calendarView = null;
    }
}
