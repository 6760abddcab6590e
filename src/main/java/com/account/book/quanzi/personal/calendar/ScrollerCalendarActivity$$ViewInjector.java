/*
 * Wires a ScrollerCalendarActivity to its layout: inject finds the month picker and the title bar
 * by id, each required so ButterKnife fails if either is absent, and casts them to
 * ScrollerCalendar and TitleLayoutView. reset nulls both fields so the activity no longer holds
 * the views.
 */
package com.account.book.quanzi.personal.calendar;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.TitleLayoutView;

public class ScrollerCalendarActivity$$ViewInjector<T extends ScrollerCalendarActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pickerView, "field 'monthPickerView'");
        target.monthPickerView = (ScrollerCalendar) finder.castView(view, R.id.pickerView, "field 'monthPickerView'");
        view = finder.findRequiredView(source, R.id.title, "field 'titleLayoutView'");
        target.titleLayoutView = (TitleLayoutView) finder.castView(view, R.id.title, "field 'titleLayoutView'");
    }

    @Override public void reset(T target) {
        target.monthPickerView = null;
        target.titleLayoutView = null;
    }
}
