/*
 * Binds SettingBalanceDetailActivity's detail view field and attaches debouncing click handlers to
 * the back and delete views. These two views are not kept in fields, so reset clears only
 * mExpenseDetailView.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class SettingBalanceDetailActivity$$ViewInjector<T extends SettingBalanceDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.expense_detail, "field 'mExpenseDetailView'");
        target.mExpenseDetailView = finder.castView(view, R.id.expense_detail, "field 'mExpenseDetailView'");
        // findRequiredView throws if the back or delete id is missing, even though neither is
        // stored.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.delete, "method 'delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.mExpenseDetailView = null;
    }
}
