/*
 * A TextView that gives touch feedback. On press it switches to a configured alpha and, if one is
 * set, a configured text color. On release or cancel it restores full opacity and the color it had
 * at construction. Both values come from the SelectableTextView styleable attributes.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.R;

/**
 * 为TextView添加选中状态
 *
 */
public class SelectableTextView extends TextView {
	/**
	 * Alpha applied while pressed; 1 means no visible change.
	 */
	private float selectedAlpha = 1;
	private int normalColor;
	private int selectedColor;

	public SelectableTextView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public SelectableTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public SelectableTextView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(final Context context, final AttributeSet attrs) {
		// Read after the superclass constructor has applied the XML styling, so it holds the
		// inflated text color. A later setTextColor is overwritten by this value on the next
		// release.
		normalColor = getCurrentTextColor();
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.SelectableTextView);

			// A selected color of 0 means the text color is left unchanged on press.
			selectedColor = a.getColor(R.styleable.SelectableTextView_selectedColor, 0);
			// Defaults to 1 when the attribute is absent.
			selectedAlpha = a.getFloat(R.styleable.SelectableTextView_selectedAlpha,
					1);
			// Views built in code without attrs keep selectedColor 0 and selectedAlpha 1.
			a.recycle();
		}

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setAlpha(selectedAlpha);
					if (selectedColor != 0)
						setTextColor(selectedColor);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setAlpha(1);
					setTextColor(normalColor);
					break;
				}
				// Returning false leaves the event to TextView's own handling, so clicks and long
				// presses still fire.
				return false;
			}
		});
	}
}
