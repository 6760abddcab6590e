/*
 * Connects CalendarActivity's fields and click handlers to its inflated layout. inject looks up
 * each view by id in source with findRequiredView, which fails with the quoted description when
 * the view is missing. castView converts the view to the field's declared type. Where a method is
 * named, a DebouncingOnClickListener is attached that calls it on the target. reset clears the
 * injected fields again.
 */
package com.account.book.quanzi.personal.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.PersonalAccountListView;

public class CalendarActivity$$ViewInjector<T extends CalendarActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for every lookup, so each listener is attached to the view
        // found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView' and method 'selectMonth'");
        // The title view is both stored and made clickable; a tap opens month selection through
        // selectMonth.
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clickedView
                    ) {
                        target.selectMonth();
                    }
                });
        view = finder.findRequiredView(source, R.id.customCalendar, "field 'calendarView'");
        target.calendarView = finder.castView(view, R.id.customCalendar, "field 'calendarView'");
        view = finder.findRequiredView(source, R.id.personHead, "field 'personHeadView'");
        target.personHeadView = finder.castView(view, R.id.personHead, "field 'personHeadView'");
        view = finder.findRequiredView(source, R.id.personHeadLayout, "field 'personHeadLayout' and method 'onPersonHeadClick'");
        // Plain View fields take the found view directly with no castView call, since no narrower
        // type is needed.
        target.personHeadLayout = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onPersonHeadClick();
                    }
                });
        // Both this layout and the head layout lead to the member picker, because the activity
        // shows only one of them at a time.
        view = finder.findRequiredView(source, R.id.personNumberLayout, "field 'personNumberLayout' and method 'onPersonNumberClick'");
        target.personNumberLayout = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onPersonNumberClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.personNumber, "field 'personNumber'");
        target.personNumber = finder.castView(view, R.id.personNumber, "field 'personNumber'");
        // The account button is stored as a TextView and also triggers the add-record flow.
        view = finder.findRequiredView(source, R.id.accountButton, "field 'accountButton' and method 'account'");
        target.accountButton = finder.castView(view, R.id.accountButton, "field 'accountButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clickedView
                    ) {
                        target.account();
                    }
                });
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = view;
        // The back view has a click handler but no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clickedView
                    ) {
                        target.back();
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.titleView = null;
        target.calendarView = null;
        target.personHeadView = null;
        target.personHeadLayout = null;
        target.personNumberLayout = null;
        target.personNumber = null;
        target.accountButton = null;
        target.listView = null;
        target.empty = null;
    }
}
