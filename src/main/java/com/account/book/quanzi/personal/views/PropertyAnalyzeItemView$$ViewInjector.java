/*
 * Binds the four child views of a PropertyAnalyzeItemView to its fields by resource id, using
 * ButterKnife's Finder. reset sets the same fields back to null. inject runs when the view calls
 * ButterKnife.inject(this).
 */
package com.account.book.quanzi.personal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class PropertyAnalyzeItemView$$ViewInjector<T extends PropertyAnalyzeItemView> implements ButterKnife.Injector<T>
{	
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Each lookup is required; the field description is used in ButterKnife's error when the
		// id is absent or the view has the wrong type.
		view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
		target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
		target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
		
		view = (View) finder.findRequiredView(source, R.id.iv_progess, "field 'mIvProgres'");
		target.mIvProgres = finder.castView(view, R.id.iv_progess, "field 'mIvProgres'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
		target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
		
		
	}

	@Override
	public void reset(T target)
	{
		target.mTvLeft = null;
		target.mTvRight = null;
		target.mIvProgres = null;
		target.tvBottom = null;
	}
}
