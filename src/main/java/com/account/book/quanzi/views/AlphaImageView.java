/*
 * ImageView with a touch listener that dims the image: a press sets the image alpha to 102 out of
 * 255, and a release or move restores 255. The listener's imageView field has to be set before any
 * touch arrives.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AlphaImageView extends ImageView
{

	/**
	 * Touch dimming is in PressAlphaListener, which sets this view's alpha.
	 */
	protected AlphaImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	static class PressAlphaListener implements View.OnTouchListener
	{
		AlphaImageView imageView;

		public boolean onTouch(View view, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					imageView.setImageAlpha(102);
					break;
				case MotionEvent.ACTION_UP:
					imageView.setImageAlpha(255);
					break;
				case MotionEvent.ACTION_MOVE:
					imageView.setImageAlpha(255);
					break;
				default:
					break;
			}
			// Returning false leaves the event unconsumed, so the view's other touch handling
			// still gets it.
			return false;
		}
	}

}
