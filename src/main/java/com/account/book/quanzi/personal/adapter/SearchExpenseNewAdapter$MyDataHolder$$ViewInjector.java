/*
 * Fills MyDataHolder's date, expenseText and incomeText fields when ButterKnife.inject runs. Each
 * view is found by id under the source and cast to its field type, and a missing id fails the
 * lookup. reset sets the three fields back to null.
 */
package com.account.book.quanzi.personal.adapter;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SearchExpenseNewAdapter$MyDataHolder$$ViewInjector<T extends SearchExpenseNewAdapter.MyDataHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.date = finder.castView(finder.findRequiredView(source, R.id.date, "field 'date'"), R.id.date, "field 'date'");
    target.expenseText = finder.castView(finder.findRequiredView(source, R.id.expense_text, "field 'expenseText'"), R.id.expense_text, "field 'expenseText'");
    target.incomeText = finder.castView(finder.findRequiredView(source, R.id.income_text, "field 'incomeText'"), R.id.income_text, "field 'incomeText'");
  }

  @Override public void reset(T target) {
    target.date = null;
    target.expenseText = null;
    target.incomeText = null;
  }
}
