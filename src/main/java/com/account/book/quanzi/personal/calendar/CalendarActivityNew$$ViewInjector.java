/*
 * Binds the calendar screen's views and click handlers to a CalendarActivityNew instance. inject
 * looks up each view by id in the given source, casts it and stores it in the matching
 * package-visible field. Where the view also has a handler, inject attaches a debouncing listener
 * that calls the matching target method. The back and account buttons get a listener only and are
 * never stored in a field. reset nulls the stored fields after the views are released.
 */
package com.account.book.quanzi.personal.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarDateView;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarLayout;
import com.account.book.quanzi.personal.calendar.codbkingCalendar.CalendarWeekViewPager;
import com.account.book.quanzi.personal.views.PersonalAccountListView;

public class CalendarActivityNew$$ViewInjector<T extends CalendarActivityNew> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws rather than returning null when the id is missing, and the
        // quoted description names the field or method in that error; castView then checks that
        // the view has the declared type.
        target.listView = (PersonalAccountListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        // A single lookup feeds both the titleView field and the selectMonth handler, so the title
        // view is fetched once and used for both.
        View view = (View) finder.findRequiredView(source, R.id.title, "field 'titleView' and method 'selectMonth'");
        target.titleView = (TextView) finder.castView(view, R.id.title, "field 'titleView'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has
        // finished dispatching, so a double tap opens the month picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMonth();
            }
        });
        // The shared local view is reassigned for each view that needs both a field and a handler.
        view = (View) finder.findRequiredView(source, R.id.personHeadLayout, "field 'personHeadLayout' and method 'onPersonHeadClick'");
        target.personHeadLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPersonHeadClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personNumberLayout, "field 'personNumberLayout' and method 'onPersonNumberClick'");
        target.personNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPersonNumberClick();
            }
        });
        target.personNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personNumber, "field 'personNumber'"), R.id.personNumber, "field 'personNumber'");
        // empty is stored as a plain View, so no castView call is needed.
        target.empty = (View) finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.mCalendarDateView = (CalendarDateView) finder.castView((View) finder.findRequiredView(source, R.id.calendarDateView, "field 'mCalendarDateView'"), R.id.calendarDateView, "field 'mCalendarDateView'");
        target.mCalendarWeekViewPager = (CalendarWeekViewPager) finder.castView((View) finder.findRequiredView(source, R.id.calendarWeekViewPager, "field 'mCalendarWeekViewPager'"), R.id.calendarWeekViewPager, "field 'mCalendarWeekViewPager'");
        target.personHeadView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.personHead, "field 'personHeadView'"), R.id.personHead, "field 'personHeadView'");
        target.mCalendarLayout = (CalendarLayout) finder.castView((View) finder.findRequiredView(source, R.id.calendar_layout, "field 'mCalendarLayout'"), R.id.calendar_layout, "field 'mCalendarLayout'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        ((View) finder.findRequiredView(source, R.id.accountButton, "method 'account'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.account();
            }
        });
    }

    /**
     * reset only clears fields. The listeners set in inject stay on the views and still hold the
     * target.
     */
    public void reset(T target) {
        target.listView = null;
        target.titleView = null;
        target.personHeadLayout = null;
        target.personNumberLayout = null;
        target.personNumber = null;
        target.empty = null;
        target.mCalendarDateView = null;
        target.mCalendarWeekViewPager = null;
        target.personHeadView = null;
        target.mCalendarLayout = null;
    }
}
