/*
 * Binds SearchExpenseActivity's annotated fields to views from its layout by id, and routes clicks
 * on the time and money order views through debouncing listeners to sortByTime and sortByMoney.
 * reset clears every field that inject assigned.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class SearchExpenseActivity$$ViewInjector<T extends SearchExpenseActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // goes into that error. Every view bound here is therefore mandatory.
        view = finder.findRequiredView(source, R.id.timeOrder, "field 'timeOrder' and method 'onTimeOrderClicked'");
        target.timeOrder = finder.castView(view, R.id.timeOrder, "field 'timeOrder'");
        // The same view object is both stored in the field and given the click listener, so the
        // field and the clickable view are one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The click reaches sortByTime on the target, which ignores the tap when time
                // order is already active.
                target.sortByTime();
            }
        });
        view = finder.findRequiredView(source, R.id.moneyOrder, "field 'moneyOrder' and method 'onMoneyOrderClicked'");
        target.moneyOrder = finder.castView(view, R.id.moneyOrder, "field 'moneyOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The click reaches sortByMoney, which does nothing when money order is already
                // active.
                target.sortByMoney();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder'");
        target.tvAllOrder = finder.castView(view, R.id.tv_all_order, "field 'tvAllOrder'");
        view = finder.findRequiredView(source, R.id.tv_all_outcome, "field 'tvAllOutcome'");
        target.tvAllOutcome = finder.castView(view, R.id.tv_all_outcome, "field 'tvAllOutcome'");
        view = finder.findRequiredView(source, R.id.tv_all_income, "field 'tvAllIncome'");
        target.tvAllIncome = finder.castView(view, R.id.tv_all_income, "field 'tvAllIncome'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        // Stored as a plain View with no cast, matching the field's declared type.
        target.line = view;
        view = finder.findRequiredView(source, R.id.searchResult, "field 'searchResult'");
        target.searchResult = finder.castView(view, R.id.searchResult, "field 'searchResult'");
        view = finder.findRequiredView(source, R.id.orderTvLayout, "field 'orderTvLayout'");
        target.orderTvLayout = finder.castView(view, R.id.orderTvLayout, "field 'orderTvLayout'");
        view = finder.findRequiredView(source, R.id.searchContent, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.searchContent, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.noContent, "field 'noContent'");
        target.noContent = finder.castView(view, R.id.noContent, "field 'noContent'");
        view = finder.findRequiredView(source, R.id.orderLayout, "field 'orderLayout'");
        target.orderLayout = finder.castView(view, R.id.orderLayout, "field 'orderLayout'");
    }

    /**
     * Only the field references are cleared. Click listeners set in inject stay attached to the
     * views themselves.
     */
    @Override public void reset(T target) {
        target.timeOrder = null;
        target.moneyOrder = null;
        target.tvAllOrder = null;
        target.tvAllOutcome = null;
        target.tvAllIncome = null;
        target.line = null;
        target.searchResult = null;
        target.orderTvLayout = null;
        target.searchContent = null;
        target.noContent = null;
        target.orderLayout = null;
    }
}
