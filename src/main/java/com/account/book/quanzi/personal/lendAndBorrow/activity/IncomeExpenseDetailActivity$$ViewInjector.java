/*
 * Binds the title and expense-detail view fields of an IncomeExpenseDetailActivity, and wires the
 * edit and delete views to debounced click handlers. inject must run before the activity uses
 * these fields. The edit and delete views are looked up only to attach listeners, which is why
 * reset clears just the two fields.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailView;
import com.account.book.quanzi.views.TitleLayoutView;

public class IncomeExpenseDetailActivity$$ViewInjector<T extends IncomeExpenseDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayoutView'");
    target.mTitleLayoutView = finder.castView(view, R.id.title_layout, "field 'mTitleLayoutView'");
    view = finder.findRequiredView(source, R.id.expense_detail, "field 'mExpenseDetailView'");
    target.mExpenseDetailView = finder.castView(view, R.id.expense_detail, "field 'mExpenseDetailView'");
    // No field holds the edit view; it is used only to call edit() on click.
    view = finder.findRequiredView(source, R.id.edit, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.edit();
        }
      });
    // Delete only opens the confirmation dialog. Removal happens once the dialog is confirmed.
    view = finder.findRequiredView(source, R.id.delete, "method 'delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delete();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleLayoutView = null;
    target.mExpenseDetailView = null;
  }
}
