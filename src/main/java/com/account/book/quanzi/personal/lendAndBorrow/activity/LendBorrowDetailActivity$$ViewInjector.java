/*
 * Binds LendBorrowDetailActivity's title and detail views to its fields and connects the edit and
 * delete buttons to onEditClick and onDeleteClick through debouncing click listeners. reset clears
 * only the two view fields and leaves the listeners on the views.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class LendBorrowDetailActivity$$ViewInjector<T extends LendBorrowDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners capture it; every id is required, so a layout
   * without one of them fails binding.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayoutView'");
    target.mTitleLayoutView = finder.castView(view, R.id.title_layout, "field 'mTitleLayoutView'");
    view = finder.findRequiredView(source, R.id.expense_detail, "field 'mExpenseDetailView'");
    target.mExpenseDetailView = finder.castView(view, R.id.expense_detail, "field 'mExpenseDetailView'");
    view = finder.findRequiredView(source, R.id.edit, "method 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onDeleteClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitleLayoutView = null;
    target.mExpenseDetailView = null;
  }
}
