/*
 * Fills the nine view fields of AccountDetailExpenseListAdapter.MyExpenseHolder from an entry row,
 * and nulls them in reset. inject runs once per holder, from ButterKnife.inject in its
 * constructor, so every view lookup happens when the holder is created and none happens at bind
 * time.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AccountDetailExpenseListAdapter$MyExpenseHolder$$ViewInjector<T extends AccountDetailExpenseListAdapter.MyExpenseHolder> implements ButterKnife.Injector<T> {
	/**
	 * Every id here is required: a row layout lacking any of them makes findRequiredView throw,
	 * with the quoted field description in the message, before the later fields are set.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.expenseIcon, "field 'expenseIcon'");
		target.expenseIcon = finder.castView(view, R.id.expenseIcon, "field 'expenseIcon'");
		view = finder.findRequiredView(source, R.id.categoryName, "field 'categoryName'");
		target.categoryName = finder.castView(view, R.id.categoryName, "field 'categoryName'");
		view = finder.findRequiredView(source, R.id.cost, "field 'cost'");
		target.cost = finder.castView(view, R.id.cost, "field 'cost'");
		view = finder.findRequiredView(source, R.id.book_name, "field 'bookName'");
		target.bookName = finder.castView(view, R.id.book_name, "field 'bookName'");
		view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
		target.remark = finder.castView(view, R.id.remark, "field 'remark'");
		view = finder.findRequiredView(source, R.id.expenseImg, "field 'expenseImg'");
		target.expenseImg = finder.castView(view, R.id.expenseImg, "field 'expenseImg'");
		view = finder.findRequiredView(source, R.id.expense_location, "field 'expenseLocation'");
		target.expenseLocation = finder.castView(view, R.id.expense_location, "field 'expenseLocation'");
		view = finder.findRequiredView(source, R.id.creator_name, "field 'creator_name'");
		target.creator_name = finder.castView(view, R.id.creator_name, "field 'creator_name'");
		// splitLine is typed as a plain View, so the found view is stored without the castView
		// step used for the image and text fields.
		view = finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
		target.splitLine = view;
	}

	/**
	 * Drops each view reference so the holder no longer points into the row's view tree.
	 */
	@Override public void reset(T target) {
		target.expenseIcon = null;
		target.categoryName = null;
		target.cost = null;
		target.bookName = null;
		target.remark = null;
		target.expenseImg = null;
		target.expenseLocation = null;
		target.creator_name = null;
		target.splitLine = null;
	}
}
