/*
 * Connects a BalanceRestTypeActivity to its layout: inject looks up the restType, monthFirstDay
 * and bottomLayout views by id, stores them in the target's fields and routes clicks on
 * monthFirstDay to onMonthFirstDayClick. reset clears the three fields again.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class BalanceRestTypeActivity$$ViewInjector<T extends BalanceRestTypeActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description if the id is absent, and castView
        // checks the view's type.
        target.mRestTypeView = (SlidButtonLayoutView) finder.castView(
                (View) finder.findRequiredView(source, R.id.restType, "field 'mRestTypeView'"),
                R.id.restType, "field 'mRestTypeView'");
        View monthFirstDayView = (View) finder.findRequiredView(source, R.id.monthFirstDay,
                "field 'mMonthFirstDayView' and method 'showDayDialog'");
        target.mMonthFirstDayView = ((SkipContentLayoutView) finder
                .castView(monthFirstDayView, R.id.monthFirstDay, "field 'mMonthFirstDayView'"));
        // DebouncingOnClickListener passes a click on to doClick while suppressing rapid repeats.
        monthFirstDayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMonthFirstDayClick();
            }
        });
        target.mBottomLayout = ((View) finder.findRequiredView(source, R.id.bottomLayout,
                "field 'mBottomLayout'"));
    }

    /**
     * Drops the view references so the target no longer holds them.
     */
    public void reset(T target) {
        target.mRestTypeView = null;
        target.mMonthFirstDayView = null;
        target.mBottomLayout = null;
    }
}
