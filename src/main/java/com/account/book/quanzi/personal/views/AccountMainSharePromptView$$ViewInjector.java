/*
 * Binds the single ImageView of AccountMainSharePromptView by id during injection and clears it on
 * reset; a missing id fails with the quoted field description.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AccountMainSharePromptView$$ViewInjector<T extends AccountMainSharePromptView>
        implements ButterKnife.Injector<T> {
	public void inject(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		
		view = (View) finder.findRequiredView(source, R.id.empty_image, "field 'mEmptyImage'");
		target.mEmptyImage = finder.castView(view, R.id.empty_image, "field 'mEmptyImage'");
	}

	public void reset(T target) {
		target.mEmptyImage = null;
	}
}
