package com.account.book.quanzi.personal.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * An customed grid view which can drag-and-drop to re-arrange the items
 * 
 */
@SuppressLint("NewApi")
public class DragGridView extends GridView {

	private Bitmap dragBitmap;
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	private int dragPosition;

	private int statusBarHeight;

	// save dragged image
	private ImageView dragImage;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private int touchOffsetX;
	private int touchOffsetY;
	private int rawOffsetX; // offset between raw coordinates and real
							// coordinates
	private int rawOffsetY;

	// scroll when the dragged item is near the upper or lower of the gridview
	private int upperScrollBound;
	private int lowerScrollBound;

	// response to long click
	private long dragResponseMS = 500;
	// can drag or not
	private boolean isDragging = false;
	// dragged item
	private View dragItemView = null;

	private Handler handler = new Handler();
	private Vibrator vibrator;

	private OnChanageListener dragListener;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}

	/**
	 * get the status bar height, falling back to the internal dimension
	 * resource when the visible frame reports no top offset
	 */
	private static int getStatusBarHeight(Context context) {
		// The context must be an Activity. Any other Context fails this cast with a
		// ClassCastException.
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// A zero top offset falls back to the platform's status_bar_height dimension, looked up by
		// reflection. Any failure there is logged and leaves the result at 0.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return statusBarHeight;
	}

	/**
	 * remove the dragged image
	 */
	private void removeDragImage() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * update the position of the dragged image and check whether it is near the
	 * top or bottom, then scroll
	 * 
	 * @param x
	 * @param y
	 */
	private void updateDragPosition(int x, int y) {
		// This turns view-local touch coordinates into window coordinates. Example: touch y 300,
		// 40 px into the item, raw offset 200, status bar 50 gives window y 300-40+200-50 = 410.
		layoutParams.x = x - touchOffsetX + rawOffsetX;
		layoutParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImage, layoutParams);
		changePosition(x, y);
		// if near the upper or lower bound, then scroll the gridview
		handler.post(scrollRunnable);
	}

	/**
	 * generate a window to display dragged item
	 * 
	 * @param bm
	 * @param x
	 * @param y
	 */
	private void createDragImage(Bitmap bm, int x, int y) {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = x - touchOffsetX + rawOffsetX;
		layoutParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
		layoutParams.alpha = 0.55f;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		// With NOT_TOUCHABLE, touches pass through the floating image, so the grid keeps receiving
		// the MOVE events that drive it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bm);
		windowManager.addView(dragImage, layoutParams);
	}

	/**
	 * check whether the touch point is in the dragged view; a missing view
	 * counts as a hit
	 * 
	 * @param dragView
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchInItem(View dragView, int x, int y) {
		// A null view counts as a hit, so a MOVE with no pressed item never cancels the long
		// press.
		if (dragView == null) {
			return true;
		}
		int leftOffset = dragView.getLeft();
		int topOffset = dragView.getTop();
		// Both edges are inclusive.
		if (x < leftOffset || x > leftOffset + dragView.getWidth()) {
			return false;
		}
		if (y < topOffset || y > topOffset + dragView.getHeight()) {
			return false;
		}
		return true;
	}

	/**
	 * stop drag the gridview and item back to old place and remove the dragged
	 * image
	 */
	private void stopDrag() {
		// dragPosition is an adapter position, so the child index subtracts the first visible
		// position. The child is null once that item has scrolled off screen.
		if (getChildAt(dragPosition - getFirstVisiblePosition()) != null) {
			getChildAt(dragPosition - getFirstVisiblePosition())
					.setVisibility(View.VISIBLE);
		}
		removeDragImage();
	}

	/**
	 * update the dragged view
	 * 
	 * @param x
	 * @param y
	 */
	private void changePosition(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		// Moves over gaps or without a valid start are ignored. On entering another item, that
		// slot is hidden as the drop target and the previous slot is shown again.
		if (tempPosition != dragPosition && tempPosition != INVALID_POSITION
				&& dragPosition != INVALID_POSITION) {
			if (getChildAt(tempPosition - getFirstVisiblePosition()) != null) {
				getChildAt(tempPosition - getFirstVisiblePosition())
						.setVisibility(View.INVISIBLE);
			}
			if (getChildAt(dragPosition - getFirstVisiblePosition()) != null) {
				getChildAt(dragPosition - getFirstVisiblePosition())
						.setVisibility(View.VISIBLE);
			}

			// The listener is called before dragPosition is updated, so it receives the old and
			// new positions as from/to.
			if (dragListener != null) {
				dragListener.onPositionChanged(dragPosition, tempPosition);
			}
			dragPosition = tempPosition;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A press outside every item goes straight to the GridView and never arms a drag.
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			// This arms the long press. It is cancelled by ACTION_UP, or by a MOVE that leaves the
			// pressed item before the delay ends.
			handler.postDelayed(longClickRunnable, dragResponseMS);
			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			touchOffsetY = downY - dragItemView.getTop();
			touchOffsetX = downX - dragItemView.getLeft();
			// the difference between the raw coordinate and real coordinate
			rawOffsetY = (int) (ev.getRawY() - downY);
			rawOffsetX = (int) (ev.getRawX() - downX);
			// init the bound
			upperScrollBound = getHeight() / 4;
			lowerScrollBound = getHeight() * 3 / 4;
			dragItemView.setDrawingCacheEnabled(true);
			// The cache is copied before it is destroyed, so the bitmap outlives it.
			dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
			dragItemView.destroyDrawingCache();
			break;

		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			if (!isTouchInItem(dragItemView, moveX, moveY)) {
				handler.removeCallbacks(longClickRunnable);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_UP or ACTION_CANCEL always ends any drag. Both runnables are cancelled before the original
			// item is shown again and the floating image is removed.
			handler.removeCallbacks(longClickRunnable);
			handler.removeCallbacks(scrollRunnable);
			stopDrag();
			isDragging = false;
			break;

		default:
			break;
		}
		// Every event still reaches the GridView, so ordinary clicks and scrolling keep working.
		return super.dispatchTouchEvent(ev);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While dragging, events are consumed here so the grid does not scroll itself under the
		// finger.
		if (isDragging && dragImage != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				updateDragPosition(moveX, moveY);
				break;

			default:
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			int offset = 0;
			// This reads the moveY field set in onTouchEvent, not the local in dispatchTouchEvent.
			// In a scroll zone it reposts every 25 ms. In the middle band it stops.
			if (moveY > lowerScrollBound) {
				offset = -80;
				handler.postDelayed(scrollRunnable, 25);
			} else if (moveY < upperScrollBound) {
				offset = 80;
				handler.postDelayed(scrollRunnable, 25);
			} else {
				offset = 0;
				handler.removeCallbacks(scrollRunnable);
			}
			changePosition(moveX, moveY);
			View view = getChildAt(dragPosition - getFirstVisiblePosition());
			if (view != null) {
				smoothScrollToPositionFromTop(dragPosition,
						view.getTop() + offset);
			}
		}
	};

	private Runnable longClickRunnable = new Runnable() {

		@Override
		public void run() {
			// On long press the original item is hidden and a translucent copy is floated at the
			// press point.
			isDragging = true;
			vibrator.vibrate(50);
			if (dragListener != null) {
				dragListener.onDragStart();
			}
			if (dragItemView != null) {
				dragItemView.setVisibility(View.INVISIBLE);
			}
			createDragImage(dragBitmap, downX, downY);
		}
	};

	/**
	 * The new delay only applies to presses that start after this call.
	 */
	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMS = dragResponseMS;
	}

	public void setOnChangeListener(OnChanageListener dragListener) {
		this.dragListener = dragListener;
	}

	/**
	 * onPositionChanged fires each time the finger crosses into another item, with adapter
	 * positions.
	 */
	public interface OnChanageListener {
		public void onDragStart();

		public void onPositionChanged(int from, int to);
	}
}
