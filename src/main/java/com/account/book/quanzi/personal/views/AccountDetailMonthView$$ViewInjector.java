/*
 * Binds the four TextViews of AccountDetailMonthView by id when ButterKnife.inject runs, and
 * clears them again on reset.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AccountDetailMonthView$$ViewInjector<T extends AccountDetailMonthView>
        implements ButterKnife.Injector<T> {
	public void inject(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		
		// findRequiredView fails with the quoted field description if the id is missing from the
		// tree; castView converts the result to the field's TextView type.
		view = (View) finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
		target.mTvMonth = finder.castView(view, R.id.tv_month, "field 'mTvMonth'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_income, "field 'mTvIncome'");
		target.mTvIncome = finder.castView(view, R.id.tv_income, "field 'mTvIncome'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_expense, "field 'mTvExpense'");
		target.mTvExpense = finder.castView(view, R.id.tv_expense, "field 'mTvExpense'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
		target.mTvBalance = finder.castView(view, R.id.tv_balance, "field 'mTvBalance'");
	}

	/**
	 * Nulls each injected field so the views stop being referenced through the target.
	 */
	public void reset(T target) {
		target.mTvMonth = null;
		target.mTvIncome = null;
		target.mTvExpense = null;
		target.mTvBalance = null;
	}
}
