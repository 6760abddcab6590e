/*
 * Copies views from the activity's layout into the target activity's fields and wires two clicks
 * to its handler methods. inject looks up each view by id and casts it to the type of the field it
 * fills. It also attaches listeners for the add and jieqian views. reset nulls the same fields
 * afterwards.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class LendBorrowMainActivity$$ViewInjector<T extends com.account.book.quanzi.personal.lendAndBorrow.activity.LendBorrowMainActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes injection fail at that
   * point rather than leave a null field. The description string only names the field or method in
   * that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.totalCashName, "field 'mTotalCashName'");
    target.mTotalCashName = finder.castView(view, R.id.totalCashName, "field 'mTotalCashName'");
    view = finder.findRequiredView(source, R.id.totalCash, "field 'mTotalCash'");
    target.mTotalCash = finder.castView(view, R.id.totalCash, "field 'mTotalCash'");
    // The add view serves twice: it fills the add field and gets a click listener, so its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    // The debouncing listener swallows a tap that comes right after one it has just handled. A
    // quick double tap therefore calls onAddClick once rather than opening two add screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
    view = finder.findRequiredView(source, R.id.total_cash_name_empty, "field 'mTotalCashNameEmpty'");
    target.mTotalCashNameEmpty = finder.castView(view, R.id.total_cash_name_empty, "field 'mTotalCashNameEmpty'");
    view = finder.findRequiredView(source, R.id.total_cash_empty, "field 'mTotalCashEmpty'");
    target.mTotalCashEmpty = finder.castView(view, R.id.total_cash_empty, "field 'mTotalCashEmpty'");
    view = finder.findRequiredView(source, R.id.label1, "field 'mLabel1'");
    target.mLabel1 = finder.castView(view, R.id.label1, "field 'mLabel1'");
    view = finder.findRequiredView(source, R.id.label2, "field 'mLabel2'");
    target.mLabel2 = finder.castView(view, R.id.label2, "field 'mLabel2'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // content_layout and empty_layout go into plain View fields, so they are assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = view;
    // jieqian is looked up only to attach its listener; no field holds it, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.jieqian, "method 'jieqian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoanLinkClick();
        }
      });
  }

  /**
   * Clears each field that inject filled; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mTitleLayout = null;
    target.mTotalCashName = null;
    target.mTotalCash = null;
    target.add = null;
    target.mTotalCashNameEmpty = null;
    target.mTotalCashEmpty = null;
    target.mLabel1 = null;
    target.mLabel2 = null;
    target.mRecyclerView = null;
    target.mContentLayout = null;
    target.mEmptyLayout = null;
  }
}
