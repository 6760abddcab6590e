/*
 * Binds the three text views of a date-header row to the matching fields of
 * AccountDetailExpenseListAdapter.MyDataHolder, and clears them again in reset. ButterKnife.inject
 * in the holder's constructor calls inject with the row view as the source.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AccountDetailExpenseListAdapter$MyDataHolder$$ViewInjector<T extends AccountDetailExpenseListAdapter.MyDataHolder> implements ButterKnife.Injector<T> {
	/**
	 * Each findRequiredView throws, naming the quoted field, when its id is missing from the row
	 * layout, so all three ids must exist in it.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.date, "field 'date'");
		target.date = finder.castView(view, R.id.date, "field 'date'");
		view = finder.findRequiredView(source, R.id.expense_text, "field 'expenseText'");
		target.expenseText = finder.castView(view, R.id.expense_text, "field 'expenseText'");
		view = finder.findRequiredView(source, R.id.income_text, "field 'incomeText'");
		target.incomeText = finder.castView(view, R.id.income_text, "field 'incomeText'");
	}

	@Override public void reset(T target) {
		target.date = null;
		target.expenseText = null;
		target.incomeText = null;
	}
}
