/*
 * TextView that shrinks its font so the current text fits the view width, down to a floor of 1 sp.
 * init takes the starting text size in sp as the upper bound and copies the text paint into a
 * private Paint used only for measuring. Each width change or text change calls adjustTextSize,
 * which starts again from the maximum and steps down one sp at a time, so shorter text can grow
 * back to full size.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.account.book.quanzi.utils.DisplayUtil;

/**
 * 
 * 自动缩放大小的TextView，当文字过长的时候自动调整
 * 
 * 
 */
public class AutoAdjustSizeTextView extends TextView {

	private static float MIN_TEXT_SIZE = 1;

	private float minTextSize;
	private Paint paint;// 画笔

	private float maxTextSize;

	public AutoAdjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setPadding(0, 0, 0, 0);

		paint = new Paint();
		paint.set(this.getPaint());

		maxTextSize = DisplayUtil.pxToSp(getContext(),this.getTextSize());
		minTextSize = MIN_TEXT_SIZE;
	}

	/**
	 * 根据可用宽度动态调整文字大小
	 */
	private void adjustTextSize(String text, int targetWidth) {
		// Width is 0 before layout, so text set during construction, while paint is still null,
		// skips the resize.
		if (targetWidth > 0) {
			float realTextSize = maxTextSize;
			paint.setTextSize(DisplayUtil.spToPx(getContext(),maxTextSize));
			// Example: with a maximum of 3 sp and text that never fits, 3 and 2 are measured, then
			// 1 hits the floor and is applied without being measured.
			while (realTextSize > minTextSize && paint.measureText(text) >= targetWidth) {
				realTextSize--;
				if (realTextSize <= minTextSize) // 最小不能小于最小值
				{
					realTextSize = minTextSize;
					break;
				}
				paint.setTextSize(DisplayUtil.spToPx(getContext(),realTextSize));
			}
			// Applied in sp, the unit that maxTextSize was converted into by init.
			this.setTextSize(realTextSize);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A change in height alone does not resize the text.
		if (w != oldw) {
			adjustTextSize(this.getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		adjustTextSize(text.toString(), this.getWidth());
	}

}
