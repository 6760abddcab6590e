/*
 * Binds NumberDisplayModeActivity's views and clicks. It finds the two checkmark image views by id
 * and stores them in the target's fields, then attaches click listeners to the decimal and integer
 * rows that call showDouble and showInt. Each findRequiredView call receives a description of the
 * field or method it serves, for its error message. reset only nulls the two fields; the row
 * listeners stay attached.
 */
package com.account.book.quanzi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class NumberDisplayModeActivity$$ViewInjector<T extends NumberDisplayModeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.show_double_select, "field 'mShowDoubleSelect'");
        target.mShowDoubleSelect = finder.castView(view, R.id.show_double_select, "field 'mShowDoubleSelect'");
        view = finder.findRequiredView(source, R.id.show_int_select, "field 'mShowIntSelect'");
        target.mShowIntSelect = finder.castView(view, R.id.show_int_select, "field 'mShowIntSelect'");
        view = finder.findRequiredView(source, R.id.show_double, "method 'showDouble'");
        // The row view itself is not stored; only this listener keeps a reference to the target,
        // and it filters rapid repeat clicks before calling showDouble.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.showDouble();
            }
        });
        view = finder.findRequiredView(source, R.id.show_int, "method 'showInt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.showInt();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mShowDoubleSelect = null;
        target.mShowIntSelect = null;
    }
}
