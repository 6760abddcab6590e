/*
 * Binds each injected field of ExpenseDetailView to its child view by resource id, and clears
 * those bindings again. inject must run after the layout has been inflated into the target, as
 * initView does, because every lookup is required. reset nulls the same fields so the view tree
 * can be released.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class ExpenseDetailView$$ViewInjector<T extends com.account.book.quanzi.personal.expensedetail.ExpenseDetailView> implements ButterKnife.Injector<T> {

  /**
   * For each id, findRequiredView fails with the given field description if the view is absent,
   * and castView casts the view to the field's declared type. The plain View fields take the found
   * view without a cast. Because fields are assigned directly, those fields in ExpenseDetailView
   * cannot be private.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expense_icon, "field 'mExpenseIconView'");
    target.mExpenseIconView = finder.castView(view, R.id.expense_icon, "field 'mExpenseIconView'");
    view = finder.findRequiredView(source, R.id.expense_name, "field 'mExpenseNameView'");
    target.mExpenseNameView = finder.castView(view, R.id.expense_name, "field 'mExpenseNameView'");
    view = finder.findRequiredView(source, R.id.cost, "field 'mCostView'");
    target.mCostView = finder.castView(view, R.id.cost, "field 'mCostView'");
    view = finder.findRequiredView(source, R.id.expense_account, "field 'mExpenseAccountView'");
    target.mExpenseAccountView = finder.castView(view, R.id.expense_account, "field 'mExpenseAccountView'");
    view = finder.findRequiredView(source, R.id.cost_layout, "field 'mCostLayout'");
    target.mCostLayout = view;
    view = finder.findRequiredView(source, R.id.expense_account_in, "field 'mExpenseAccountInView'");
    target.mExpenseAccountInView = finder.castView(view, R.id.expense_account_in, "field 'mExpenseAccountInView'");
    view = finder.findRequiredView(source, R.id.expense_account_out, "field 'mExpenseAccountOutView'");
    target.mExpenseAccountOutView = finder.castView(view, R.id.expense_account_out, "field 'mExpenseAccountOutView'");
    view = finder.findRequiredView(source, R.id.transfer_account_layout, "field 'mTransferAccountLayout'");
    target.mTransferAccountLayout = view;
    view = finder.findRequiredView(source, R.id.expense_creator, "field 'mExpenseCreator'");
    target.mExpenseCreator = finder.castView(view, R.id.expense_creator, "field 'mExpenseCreator'");
    view = finder.findRequiredView(source, R.id.expense_time, "field 'mExpenseTime'");
    target.mExpenseTime = finder.castView(view, R.id.expense_time, "field 'mExpenseTime'");
    view = finder.findRequiredView(source, R.id.expense_location, "field 'mExpenseLocation'");
    target.mExpenseLocation = finder.castView(view, R.id.expense_location, "field 'mExpenseLocation'");
    view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout'");
    target.mLocationLayout = view;
    view = finder.findRequiredView(source, R.id.expense_remark, "field 'mRemarkLayoutView'");
    target.mRemarkLayoutView = finder.castView(view, R.id.expense_remark, "field 'mRemarkLayoutView'");
    // Last binding; ExpenseDetailView.onLayout moves this circle after each layout pass.
    view = finder.findRequiredView(source, R.id.circle, "field 'mCircle'");
    target.mCircle = view;
  }

  /**
   * Clears every field set in inject. Any field added there needs a matching line here, and the
   * view must not be used after reset until inject runs again.
   */
  @Override public void reset(T target) {
    target.mExpenseIconView = null;
    target.mExpenseNameView = null;
    target.mCostView = null;
    target.mExpenseAccountView = null;
    target.mCostLayout = null;
    target.mExpenseAccountInView = null;
    target.mExpenseAccountOutView = null;
    target.mTransferAccountLayout = null;
    target.mExpenseCreator = null;
    target.mExpenseTime = null;
    target.mExpenseLocation = null;
    target.mLocationLayout = null;
    target.mRemarkLayoutView = null;
    target.mCircle = null;
  }
}
