/*
 * Binds the detail screen's location, count, income and expense labels, its list and the two sort
 * tabs to AccountMapDetailActivity's fields. It also wires the sort tabs, the back button and the
 * share button to the activity's handlers. reset nulls the seven bound fields; the back and share
 * buttons keep no field.
 */
package com.account.book.quanzi.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

/**
 * Every lookup is required, so the layout must define all nine ids or inject fails with the quoted
 * description.
 */
public class AccountMapDetailActivity$$ViewInjector<T extends AccountMapDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
        target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.tv_income, "field 'mTvIncome'");
        target.mTvIncome = finder.castView(view, R.id.tv_income, "field 'mTvIncome'");
        view = finder.findRequiredView(source, R.id.tv_expense, "field 'mTvExpense'");
        target.mTvExpense = finder.castView(view, R.id.tv_expense, "field 'mTvExpense'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        // Both sort tabs get a field as well as a listener, because each click handler recolours
        // both tabs through those fields.
        view = finder.findRequiredView(source, R.id.tv_by_time, "field 'mTvByTime' and method 'clickByTime'");
        target.mTvByTime = finder.castView(view, R.id.tv_by_time, "field 'mTvByTime'");
        // Debounced, so a quick second tap is ignored until the main thread has handled the first,
        // and the list is not re-sorted twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickByTime();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_by_cost, "field 'mTvByCost' and method 'clickByCost'");
        target.mTvByCost = finder.castView(view, R.id.tv_by_cost, "field 'mTvByCost'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickByCost();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickBack();
            }
        });
        // A tap on tv_share opens the share screen through clickShare.
        view = finder.findRequiredView(source, R.id.tv_share, "method 'clickTvShare'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickShare();
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners stay attached to the views.
     */
    @Override
    public void reset(T target) {
        target.mTvLocation = null;
        target.mTvCount = null;
        target.mTvIncome = null;
        target.mTvExpense = null;
        target.mRecyclerView = null;
        target.mTvByTime = null;
        target.mTvByCost = null;
    }
}
