/*
 * ButterKnife binding for DetailTextView. inject finds the required views with ids title and
 * content under source and assigns them to mTitleName and mContent, and it fails if either is
 * missing. reset sets both references back to null.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class DetailTextView$$ViewInjector<T extends DetailTextView>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleName'");
		target.mTitleName = finder.castView(view, R.id.title, "field 'mTitleName'");
		view = (View) finder.findRequiredView(source, R.id.content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
	}

	@Override
	public void reset(T target) {
		target.mTitleName = null;
		target.mContent = null;
	}
}
