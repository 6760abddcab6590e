/*
 * Binds the two TextViews of AccountDetailYearView by id during ButterKnife.inject;
 * findRequiredView fails with the quoted description if an id is absent.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AccountDetailYearView$$ViewInjector<T extends AccountDetailYearView>
        implements ButterKnife.Injector<T> {
	public void inject(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		
		view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
		target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
		target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
	}

	/**
	 * Clears both injected fields.
	 */
	public void reset(T target) {
		target.mTvLeft = null;
		target.mTvRight = null;
	}
}
