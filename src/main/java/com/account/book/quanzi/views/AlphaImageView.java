package com.account.book.quanzi.views;

import android.widget.ImageView;

public class AlphaImageView extends ImageView
{

	/**
	 * Touch dimming is in AlphaImageView$1, which sets this view's alpha.
	 */
	protected AlphaImageView()
	{
		super(null);
	}

}
