/*
 * Binds the transfer-detail activity's views by id with ButterKnife: it fills the detail view and
 * comment layout fields and sets debounced click listeners on the back and delete views. The
 * listeners forward to onBackClick and onDeleteClick, and reset nulls the two fields again.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class TransferExpenseDetailActivity$$ViewInjector<T extends com.account.book.quanzi.personal.expensedetail.TransferExpenseDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string only labels the error the finder raises when the id is missing from
    // source, which makes the lookup required.
    view = finder.findRequiredView(source, R.id.expense_detail, "field 'mExpenseDetailView'");
    target.mExpenseDetailView = finder.castView(view, R.id.expense_detail, "field 'mExpenseDetailView'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "method 'delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onDeleteClick();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mExpenseDetailView = null;
    target.mCommentLayout = null;
  }
}
