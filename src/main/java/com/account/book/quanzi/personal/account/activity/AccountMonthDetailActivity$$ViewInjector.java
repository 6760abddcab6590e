/*
 * Binds AccountMonthDetailActivity's title, its two sort labels and its expense list to fields,
 * and attaches click handlers for both sort labels and back. Each lookup uses findRequiredView, so
 * inject fails on a layout that lacks any of these ids.
 */
package com.account.book.quanzi.personal.account.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AccountMonthDetailActivity$$ViewInjector<T extends AccountMonthDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_obyTime, "field 'mTvObyTime' and method 'clickObyTime'");
    target.mTvObyTime = (TextView) finder.castView(view, R.id.tv_obyTime, "field 'mTvObyTime'");
    // The time label calls onTimeSortClick and the cost label calls onCostSortClick, each through
    // a debouncing listener that drops a second click arriving before the first is dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeSortClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_obyCost, "field 'mTvObyCost' and method 'clickObyCost'");
    target.mTvObyCost = (TextView) finder.castView(view, R.id.tv_obyCost, "field 'mTvObyCost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCostSortClick();
      }
    });
    view = finder.findRequiredView(source, R.id.expense_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.expense_list, "field 'mRecyclerView'");
    // Back gets a handler only; no field keeps this view.
    view = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mTvObyTime = null;
    target.mTvObyCost = null;
    target.mRecyclerView = null;
  }
}
