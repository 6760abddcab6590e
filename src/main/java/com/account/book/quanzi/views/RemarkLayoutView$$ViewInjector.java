/*
 * Binds and unbinds RemarkLayoutView's mTvPhotoCount field for ButterKnife: inject finds the
 * required tv_photo_count view in source and casts it to TextView, and reset clears the field.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class RemarkLayoutView$$ViewInjector<T extends RemarkLayoutView> implements ButterKnife.Injector<T>
{
@Override
public void inject(ButterKnife.Finder finder, T target, Object source)
{
	target.mTvPhotoCount = (TextView) finder.castView((View) finder.findRequiredView(source,
			R.id.tv_photo_count,
			"field 'mTvPhotoCount'"), R.id.tv_photo_count, "field 'mTvPhotoCount'");
}

public void reset(T target)
{
	target.mTvPhotoCount = null;
}
}
