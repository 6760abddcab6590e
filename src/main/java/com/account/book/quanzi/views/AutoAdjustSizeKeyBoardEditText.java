/*
 * KeyboardEditText that shrinks its font so the current text fits the view width. init takes the
 * starting text size in sp as the upper bound and 15 sp as the lower bound, and copies the text
 * paint into a private Paint used only for measuring. Each width change or text change calls
 * adjustTextSize, which steps down from the maximum one sp at a time until the text measures
 * narrower than the width or the minimum is reached.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.account.book.quanzi.utils.DisplayUtil;

/**
 * 文字大小自适应大小的EidtText
 */
public class AutoAdjustSizeKeyBoardEditText extends KeyboardEditText
{

	private static float MIN_TEXT_SIZE = 15;

	private float minTextSize;
	private Paint paint;// 画笔

	private float maxTextSize;

	public AutoAdjustSizeKeyBoardEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setPadding(0, 0, 0, 0);

		paint = new Paint();
		paint.set(this.getPaint());

		maxTextSize = DisplayUtil.pxToSp(getContext(), this.getTextSize());
		minTextSize = MIN_TEXT_SIZE;
	}

	/**
	 * 根据可用宽度动态调整文字大小
	 */
	private void adjustTextSize(String text, int targetWidth)
	{
		// Width is 0 until layout, so text changes made during construction, before init has set
		// paint, stop here.
		if (targetWidth > 0)
		{
			float realTextSize = maxTextSize;
			paint.setTextSize(DisplayUtil.spToPx(getContext(), maxTextSize));
			// Example: with a maximum of 20 sp and text that first fits at 17 sp, sizes 20, 19, 18
			// and 17 are measured, and 17 is applied.
			while (realTextSize > minTextSize && paint.measureText(text) >= targetWidth)
			{
				realTextSize--;
				if (realTextSize <= minTextSize) // 最小不能小于最小值
				{
					realTextSize = minTextSize;
					break;
				}
				paint.setTextSize(DisplayUtil.spToPx(getContext(), realTextSize));
			}
			// The one-argument setTextSize takes sp, the same unit as realTextSize.
			this.setTextSize(realTextSize);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Only width changes trigger a resize; a change in height alone is ignored.
		if (w != oldw)
		{
			adjustTextSize(this.getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		adjustTextSize(text.toString(), this.getWidth());
	}

}
