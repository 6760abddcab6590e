/*
 * Binds the back, profile and title views of a MemberExpensesActivity to its fields by view id,
 * and clears them again in reset.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class MemberExpensesActivity$$ViewInjector<T extends MemberExpensesActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;

		// findRequiredView uses the field description in its error if the id is not found.
		view = finder.findRequiredView(source, R.id.back, "field 'mBack'");

		target.mBack = (View) view;

		view = finder.findRequiredView(source, R.id.profile, "field 'mProfile'");

		target.mProfile = (View) view;

		view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");

		target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");

	}

	@Override
	public void reset(T target) {

		target.mBack = null;

		target.mProfile = null;

		target.mTitle = null;

	}

}
