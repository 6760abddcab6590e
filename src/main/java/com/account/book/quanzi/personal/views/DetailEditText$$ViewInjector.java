/*
 * ButterKnife binding for DetailEditText. inject finds the views with ids text and edit under
 * source and assigns them to mText and mEdit. findRequiredView fails if either id is missing, and
 * reset sets both fields back to null.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class DetailEditText$$ViewInjector<T extends DetailEditText>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.text, "field 'mText'");
		target.mText = finder.castView(view, R.id.text, "field 'mText'");
		view = (View) finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
		target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
	}

	@Override
	public void reset(T target) {
		target.mText = null;
		target.mEdit = null;
	}
}
