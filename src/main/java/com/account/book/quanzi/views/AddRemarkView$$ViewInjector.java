/*
 * Binds AddRemarkView: it finds the required R.id.remark view, stores it as a TextView in
 * addRemark and routes its clicks to showDialog; reset clears the field again.
 */
package com.account.book.quanzi.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class AddRemarkView$$ViewInjector<T extends AddRemarkView> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = (View) finder.findRequiredView(source, R.id.remark, "field 'addRemark' and method 'showDialog'");
		target.addRemark = (TextView) finder.castView(view, R.id.remark, "field 'addRemark'");
		// DebouncingOnClickListener drops clicks that arrive too soon after the last one, so rapid
		// taps open the dialog once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.showDialog();
			}
		});
	}

	@Override
	public void reset(T target)
	{
		target.addRemark = null;
	}

}
