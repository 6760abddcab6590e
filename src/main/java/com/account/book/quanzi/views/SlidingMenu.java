/*
 * A horizontal scroller holding a menu panel and a content panel side by side, which snaps fully
 * open or fully closed on release. Its first child must be a LinearLayout whose first two children
 * are the menu and the content. Until the first changed layout, onMeasure sizes the menu to the
 * screen width less menuOffset and the content to the full screen width. That layout then scrolls
 * to maxScroll, so the content fills the screen and the menu is off to the left.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidingMenu extends HorizontalScrollView {
	public static String scrollTag = "srocll";
	private int menuWidth;
	private int menuOffset;
	private int maxScroll;
	private int middleScroll;
	private boolean initialized;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only when the bounds change; any later changed layout scrolls back to maxScroll as
		// well.
		if ( changed ) {
			scrollTo(maxScroll, 0);
			initialized = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if ( ! initialized ) {
			LinearLayout outerLayout = (LinearLayout)getChildAt(0);
			ViewGroup menuView = (ViewGroup)outerLayout.getChildAt(0);
			ViewGroup contentView = (ViewGroup)outerLayout.getChildAt(1);
			
	        // menuOffset is in dp and converted to pixels. Example: a 1080 px screen with a 60 dp
	        // offset at density 3 gives 180 px, so maxScroll is 900 and middleScroll 450.
	        int menuOffsetPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menuOffset, contentView.getResources().getDisplayMetrics());
	        maxScroll = menuWidth - menuOffsetPx;
	        middleScroll = maxScroll / 2;
	        menuView.getLayoutParams().width = maxScroll;
	        contentView.getLayoutParams().width = menuWidth;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			// With middleScroll 450, releasing at scrollX 500 snaps to 900 with the menu hidden,
			// and releasing at 300 snaps to 0 with the menu shown. UP is consumed here without
			// reaching super, so no fling runs; cancel goes to the default branch.
			if (getScrollX() > middleScroll) {
				smoothScrollTo(maxScroll, 0);
			}
			else {
				smoothScrollTo(0, 0);
			}
			
			break;
		default:
			handled = super.onTouchEvent(ev);
		}
		
		return handled;
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The content is as wide as the screen; onMeasure gives the menu that width less menuOffset.
		menuWidth = context.getResources().getDisplayMetrics().widthPixels;
	}
	
}
