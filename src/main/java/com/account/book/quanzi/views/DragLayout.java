/*
 * Shows adapter rows of equal height in a vertical list that can be scrolled and flung, and lets a
 * lifted row be dragged into a new slot. onLayout builds one Item per adapter position and places
 * each row by view translation, with an optional tail view laid out below the rows. Touch events
 * go through onInterceptTouchEvent and onTouchEvent into handleMove and handleUp, which scroll the
 * content, move the lifted Item, or start a FlingAction. State shared across these parts:
 * scrollOffset, which is zero or negative; dragState; and the items list, whose order matches each
 * Item's position. A drop reports the old and new slot to OnDragLayoutListener.
 */
package com.account.book.quanzi.views;

import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.OverScroller;

import java.util.Iterator;
import java.util.List;

public class DragLayout extends AdapterView<BaseAdapter> {
	/**
	 * Quintic ease-out, f(t) = (t-1)^5 + 1: f(0) = 0, f(0.5) = 0.96875, f(1) = 1, so motion is
	 * fast at first and slows to a stop.
	 */
	private static final Interpolator decelerateInterpolator = new Interpolator() {

		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * Every child is added with these params, but the real size and place come from the explicit
	 * measure and layout calls in Item.measureView and onLayout.
	 */
	private static final ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * NONE until a gesture is decided; SCROLL once the finger passes twice touchSlop; DRAG once
	 * startDrag lifts pendingItem.
	 */
	private static final int DRAG_STATE_NONE = -1;
	private static final int DRAG_STATE_DRAG = 1;
	private static final int DRAG_STATE_SCROLL = 2;

	// Scroll kinds run by FlingAction; only auto scrolling moves the dragged item along
	private static final int SCROLL_STATE_FLING = 1;
	private static final int SCROLL_STATE_AUTO = 2;

	/**
	 * Height in pixels of the band at the top and bottom of the view where a held drag asks for
	 * auto scrolling.
	 */
	private static final int EDGE_SIZE = 100;

	private int downX, downY;
	private int touchX, touchY;
	private int lastTouchY;
	private VelocityTracker velocityTracker, flingTracker;
	private int touchSlop;
	private RecycleBin<View> recycleBin;
	private int minFlingVelocity, maxFlingVelocity;
	private DragLayoutParams itemParams;
	private boolean needLayout;
	private BaseAdapter adapter;
	private DataSetObserverImpl dataSetObserver;
	private List<Item> items;
	private Item pendingItem, dragItem;
	private int dragState;
	private Rect itemRect;
	private CheckLongPressAction checkLongPressAction;
	/**
	 * How far the content is moved up, kept within [getMinY(), 0]; the view's scroll Y is its
	 * negation.
	 */
	private int scrollOffset;
	private Handler handler;
	private FlingAction flingAction;
	private boolean fixHeight;
	/**
	 * contentHeight plus the tail view's height; this sets the scroll range.
	 */
	private int totalHeight;
	private int contentHeight;
	private OnDragLayoutListener listener;
	private View tailView;

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		// Re-registering the observer and rebuilding only happen for a different adapter; passing
		// the same one again does nothing.
		if (this.adapter != adapter) {
			if (this.adapter != null) {
				this.adapter.unregisterDataSetObserver(dataSetObserver);
			}

			this.adapter = adapter;
			if (this.adapter != null) {
				this.adapter.registerDataSetObserver(dataSetObserver);
			}
			resetLayout();
		}
	}

	protected final int getDataCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public final void setIsFixHeight(boolean fixHeight) {
		this.fixHeight = fixHeight;
	}

	public void setOnDragLayoutListener(OnDragLayoutListener listener) {
		this.listener = listener;
	}

	/**
	 * The tail view is added as the last child; removeItemViews skips it, so it survives item
	 * rebuilds.
	 */
	public final void setTailView(View view) {
		if (this.tailView != view) {
			if (this.tailView != null) {
				removeViewInLayout(this.tailView);
			}
			this.tailView = view;
			if (this.tailView != null) {
				addViewInLayout(this.tailView, -1, wrapParams);
			}
		}
	}

	protected DragLayout() {
		super(null);
	}

	private View obtainView(int position) {
		// Hands a view taken from recycleBin to the adapter as its convertView so it can be
		// rebound instead of inflated.
		return adapter.getView(position, recycleBin.poll(), this);
	}

	/**
	 * Ends any gesture: clears both item references, returns to DRAG_STATE_NONE and drops the
	 * velocity trackers.
	 */
	private void resetDrag() {
		dragItem = null;
		pendingItem = null;
		dragState = DRAG_STATE_NONE;
		releaseVelocityTracker();
	}

	/**
	 * Does nothing unless pendingItem was set; otherwise that item is lifted and becomes the
	 * dragged one.
	 */
	private void startDrag() {
		if (pendingItem != null) {
			dragItem = pendingItem;
			dragItem.lift();
			dragState = DRAG_STATE_DRAG;
		}
	}

	private boolean handleMove() {
		if (dragState == DRAG_STATE_NONE) {
			// Uses Manhattan distance against twice the slop: with touchSlop 8, dx 10 and dy 7
			// give 17 > 16, so a scroll starts. Clearing pendingItem keeps a later long press from
			// starting a drag.
			if (Math.abs(touchX - downX) + Math.abs(touchY - downY) > (touchSlop << 1)) {
				pendingItem = null;
				dragState = DRAG_STATE_SCROLL;
				flingTracker = getVelocityTracker();
			}
		} else if (dragState == DRAG_STATE_DRAG) {
			// Moves by the change since the previous event, because lastTouchY is updated after
			// every event.
			dragItem.drag(touchY - lastTouchY);
		} else if (lastTouchY != touchY) {
			scrollBy(touchY - lastTouchY);
		}

		return false;
	}

	private int getMinY() {
		// The most negative offset allowed: 0 when everything fits, otherwise height minus
		// totalHeight. With height 800 and total 1200 it is -400.
		return totalHeight <= getHeight() ? 0 : getHeight() - totalHeight;
	}

	private int getMaxY() {
		return 0;
	}

	private boolean setScrollOffset(int offset) {
		boolean changed = false;
		// Clamps the offset into [getMinY(), 0]. With a minimum of -400, an offset of 50 becomes
		// 0, -500 becomes -400, and -120 stays as it is. When the content fits, every offset
		// becomes 0.
		offset = offset < 0 && totalHeight > getHeight() ? offset > (getHeight() - totalHeight) ? offset : (getHeight() - totalHeight) : 0;

		if (scrollOffset != offset) {
			scrollOffset = offset;
			// scrollTo takes a positive y to move content up, so the negative offset is negated.
			scrollTo(0, -scrollOffset);
			changed = true;
		}

		return changed;
	}

	private boolean scrollBy(int offset) {
		return offset != 0 && setScrollOffset(scrollOffset + offset);
	}

	private void cancelLongPressCheck() {
		checkLongPressAction.cancel();
	}

	private void autoScrollUp() {
		// Asks to scroll a quarter of the view height, for example 200 px on an 800 px view.
		flingAction.startAutoScroll(getHeight() >> 2, false);
	}

	private void autoScrollDown() {
		flingAction.startAutoScroll(getHeight() >> 2, true);
	}

	/**
	 * Returns the shared itemRect, so callers must read it before the next call. top = outerHeight
	 * * position + topMargin: with margins 5/5 and item height 50, position 3 gives 185.
	 */
	private Rect getItemRect(int position) {
		int offset = itemParams.getOuterHeight();
		if (position > 0) {
			itemRect.top = offset * position + itemParams.topMargin;
		} else {
			itemRect.top = itemParams.topMargin;
		}

		itemRect.left = itemParams.leftMargin;
		itemRect.right = itemParams.rightMargin;
		return itemRect;
	}

	private void removeItemViews() {
		// Walk backwards so removing a child does not shift the ones still to visit
		for (int i = getChildCount() - 1; i >= 0; --i) {
			final View view = getChildAt(i);
			if (view != tailView) {
				// Views are handed to recycleBin before removal so that obtainView can reuse them.
				recycleBin.offer(view);
				removeViewInLayout(view);
			}
		}
		items.clear();
	}

	private void resetLayout() {
		removeItemViews();
		// Makes the next onLayout create all Items again from the adapter.
		needLayout = true;
		requestLayout();
	}

	private boolean canScrollUp() {
		return scrollOffset < 0;
	}

	private boolean canScrollDown() {
		return scrollOffset > getMinY() ? true : false;
	}

	private int getEdgeTop() {
		return EDGE_SIZE;
	}

	private int getEdgeBottom() {
		return getHeight() - EDGE_SIZE;
	}

	/**
	 * Maps a y in view coordinates to a row index, or -1 past the last row or inside a margin. x
	 * is ignored. Example: outer height 60, margins 5/5, scrollOffset -100, y = 150 gives
	 * (150+100)/60 = 4; the offset inside the row is 150-(240-100) = 10, which lies within [5,
	 * 55], so the result is 4.
	 */
	private int positionAt(int x, int y) {
		int offset = itemParams.getOuterHeight();
		int pos = (y - scrollOffset) / offset;
		pos = pos <= getDataCount() - 1 ? pos : -1;
		if (pos != -1) {
			pos = (y - (offset * pos + scrollOffset)) < itemParams.topMargin || (y - (offset * pos + scrollOffset)) > (offset - itemParams.bottomMargin) ? -1 : pos;
		}
		return pos;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (needLayout) {
			needLayout = false;

			// Each row is measured before being added. Placement is done by translation in
			// bindView, not by layout position.
			for (int i = 0, count = getDataCount(); i < count; ++i) {
				Item item = new Item();
				item.bindView(i);
				items.add(item);
				item.measureView(getWidth());
				addViewInLayout(item.itemView, -1, wrapParams);
			}
			
			contentHeight = itemParams.getOuterHeight() * getDataCount();
			totalHeight = contentHeight;
		}

		if (tailView != null) {

			// The tail view is re-laid out on every pass, directly below the rows and at full
			// width. Its laid-out height then extends totalHeight.
			tailView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
			tailView.layout(0, contentHeight, getWidth(), contentHeight + tailView.getMeasuredHeight());
			totalHeight = contentHeight + tailView.getHeight();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		touchY = (int) ev.getY();
		touchX = (int) ev.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = touchX;
				downY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				handleMove();
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelLongPressCheck();
				resetDrag();
				break;
			case MotionEvent.ACTION_UP:
				handleUp();
				resetDrag();
				break;
		}
		// Updated last so that the next handleMove sees only this event's delta.
		lastTouchY = touchY;

		return dragState != DRAG_STATE_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		touchY = (int) event.getY();
		touchX = (int) event.getX();

		// flingTracker is set only after a scroll starts, so only scroll gestures feed the fling
		// velocity.
		if (flingTracker != null) {
			flingTracker.addMovement(event);
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				handleMove();
				break;
			case MotionEvent.ACTION_UP:
				handleUp();
				resetDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragState == DRAG_STATE_DRAG) {
					dragItem.drop();
				}
				cancelLongPressCheck();
				resetDrag();
				break;
		}

		lastTouchY = touchY;
		// Consumes every event so that the gesture keeps coming here.
		return true;
	}

	private void handleUp() {
		if (flingTracker != null) {
			// Units of 1000 give pixels per second, capped at maxFlingVelocity. A fling starts
			// only at 1500 px/s or more in either direction.
			flingTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocity = flingTracker.getYVelocity(0);
			if (Math.abs(velocity) >= 1500.0f) {
				flingAction.fling(velocity);
			}
		}

		switch (dragState) {
			// A dragged item reports its move and animates back into its slot.
			case DRAG_STATE_DRAG:
				dragItem.drop();
				break;
		}
	}

	private VelocityTracker getVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}

	/**
	 * flingTracker is only an alias of velocityTracker, so it is cleared together with it.
	 */
	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}

		flingTracker = null;
	}

	public interface OnDragLayoutListener {
		void onItemMoved(int from, int to);
	}

	/**
	 * Runs on the shared handler. When nothing is being dragged it starts a drag. During a drag it
	 * auto scrolls up if touchY is in the top edge band and the content can move up; otherwise it
	 * scrolls down if it can.
	 */
	private class CheckLongPressAction implements Runnable {
		DragLayout dragLayout;

		public boolean isPressed() {
			return pressed;
		}

		private boolean pressed;

		@Override
		public void run() {
			// Cancels first, which removes pending posts of this runnable and clears pressed
			// before acting.
			cancel();
			if (dragLayout.dragItem == null) {
				dragLayout.startDrag();
			} else {
				if (dragLayout.touchY <= dragLayout.getEdgeTop()) {
					if (dragLayout.canScrollUp()) {
						dragLayout.autoScrollUp();
					}
				} else {
					if (dragLayout.canScrollDown()) {
						dragLayout.autoScrollDown();
					}
				}
			}
		}

		void cancel() {
			dragLayout.handler.removeCallbacks(this);
			pressed = false;
		}
	}

	private class DataSetObserverImpl extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
		}
	}

	/**
	 * Wraps one adapter row. position is its current slot and originalPosition is the slot at lift
	 * time. translationX and translationY mirror the view's translation so that animateTo can skip
	 * moves that change nothing.
	 */
	private class Item {
		private int position;
		private int originalPosition;
		private View itemView;
		private int translationX;
		private int translationY;

		private void animateTo(int x, int y) {
			if (x != translationX || y != translationY) {
				translationX = x;
				translationY = y;
				itemView.animate().translationX(x).translationY(y).start();
			}
		}

		private int findTargetPosition(int y, int defaultValue) {
			y = positionAt(0, y);
			// Falls back to defaultValue when y is over a margin or past the last row.
			y = y != -1 && y != defaultValue && y <= getDataCount() - 1 ? y : defaultValue;
			return y;
		}

		public void measureView(int width) {
			// Width is the view width minus the side margins, and height is the fixed itemHeight.
			// The view is laid out at 0,0 and placed by translation.
			int itemWidth = width - (itemParams.leftMargin + itemParams.rightMargin);
			int height = itemParams.itemHeight;
			itemView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
		}

		private void bindView(int position) {
			if (itemView == null) {
				this.position = position;
				itemView = obtainView(position);
				Rect rect = getItemRect(this.position);
				setTranslation(rect.left, rect.top);
			}
		}

		/**
		 * Moves the view at once, without animation, to follow the finger or to offset scrolling.
		 */
		private void offsetTranslation(int dis) {
			translationY += dis;
			itemView.setTranslationY(translationY);
		}

		private void drag(int offsetY) {
			offsetTranslation(offsetY);
			int defaultValue = this.position;
			int tarPosition = findTargetPosition(touchY, defaultValue);

			if ((touchY <= getEdgeTop() || touchY >= getEdgeBottom()) && !checkLongPressAction.isPressed()) {
				if (touchY <= getEdgeTop()) {
					if (canScrollUp()) {
					}
				} else {
					if (canScrollDown()) {
					}
				}
			}

			if (tarPosition != this.position) {
				// Moving down, for example from 1 to 3: index 0 is skipped, index 1 (this item) is
				// removed, the items at 2 and 3 move to 1 and 2, the loop stops at 4, and this
				// item is inserted at 3.
				if (tarPosition > this.position) {

					int i = 0;
					for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
						Item current = iterator.next();
						if (i < this.position) {
							++i;
						} else {
							if (i == this.position) {
								iterator.remove();
							} else if (i <= tarPosition) {
								current.setPosition(current.position - 1);
							} else {
								break;
							}
							++i;
						}
					}
					this.position = tarPosition;
					items.add(this.position, this);
				} else {

					// Moving up, for example from 3 to 1: index 0 is skipped, the items at 1 and 2
					// move to 2 and 3, index 3 (this item) is removed, the loop stops at 4, and
					// this item is inserted at 1.
					int i = 0;
					for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
						Item current = iterator.next();
						if (i < tarPosition) {
							++i;
						} else {
							if (i == this.position) {
								iterator.remove();
							} else if (i <= this.position) {
								current.setPosition(current.position + 1);
							} else {
								break;
							}
							++i;
						}
					}
					this.position = tarPosition;
					items.add(this.position, this);
				}
			}
		}

		public void lift() {
			// Records the starting slot for drop. The item is then enlarged and faded, and brought
			// to the front so it draws over its neighbours.
			originalPosition = position;
			itemView.animate().cancel();
			itemView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.8f).start();
			bringChildToFront(itemView);
			invalidate();
		}

		/**
		 * Animates the view to the slot's rect; the rect is read before any other getItemRect
		 * call.
		 */
		public void setPosition(int pos) {
			this.position = pos;
			Rect rect = getItemRect(this.position);
			animateTo(rect.left, rect.top);
		}

		public void setTranslation(int x, int y) {
			itemView.setTranslationX(x);
			itemView.setTranslationY(y);
			translationX = x;
			translationY = y;
		}

		public void drop() {
			// Reports only a real move: lifted at 2 and dropped at 5 gives onItemMoved(2, 5).
			// setPosition then snaps the view from the finger's position into its slot.
			if (position != originalPosition && listener != null) {
				listener.onItemMoved(originalPosition, position);
			}

			itemView.animate().cancel();
			itemView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
			setPosition(position);
		}
	}

	/**
	 * Drives OverScroller one step per posted run. state tells a fling apart from an auto scroll.
	 */
	private class FlingAction implements Runnable {
		OverScroller scroller;
		Handler handler;
		int state;
		DragLayout layout;

		private void removeCallbacks() {
			handler.removeCallbacks(this);
		}

		public void stop() {
			scroller.abortAnimation();
			removeCallbacks();
		}

		@Override
		public void run() {
			if (!scroller.isFinished() && scroller.computeScrollOffset()) {
				int currentY = scroller.getCurrY();
				int finalY = scroller.getFinalY();
				// dy is the step from the current offset to the scroller's y. setScrollOffset
				// still clamps it.
				int dy = currentY - layout.scrollOffset;
				// Reposts until the final y is reached, then stops.
				if (finalY != currentY) {
					layout.scrollBy(dy);
					handler.post(this);
				} else {
					layout.scrollBy(dy);
					stop();
				}
				// During auto scroll the dragged item moves by -dy so it stays under the finger
				// while the content moves.
				if (layout.dragItem != null && state == SCROLL_STATE_AUTO) {
					layout.dragItem.offsetTranslation(-dy);
				}
			} else {
				stop();
			}
		}

		public void fling(float velocity) {
			// Speeds below minFlingVelocity become 0, and the rest are capped to
			// ±maxFlingVelocity: with a cap of 8000, 9500 becomes 8000.
			velocity = (Math.abs(velocity) < layout.minFlingVelocity ? 0 : velocity);
			velocity = Math.max(-layout.maxFlingVelocity, Math.min(velocity, layout.maxFlingVelocity));
			scroller.abortAnimation();
			removeCallbacks();
			// Starts at scrollOffset with y bounds [getMinY(), 0].
			scroller.fling(0, layout.scrollOffset, 0, (int) velocity, Integer.MIN_VALUE, Integer.MAX_VALUE, layout.getMinY(), layout.getMaxY());
			state = SCROLL_STATE_FLING;
			handler.post(this);
		}

		public void startAutoScroll(int velocity, boolean down) {
			// Here velocity is a distance in pixels. Nothing starts if that direction cannot
			// scroll.
			if (velocity != 0 && (down ? layout.canScrollDown() : layout.canScrollUp())) {
				velocity = Math.abs(velocity);
				scroller.abortAnimation();
				removeCallbacks();
				state = SCROLL_STATE_AUTO;
				if (down) {
					// The distance is cut so the offset does not pass getMinY(). With a minimum of
					// -400 and a distance of 200: offset -100 keeps 200, while offset -300 gets
					// 100.
					velocity = layout.scrollOffset - velocity > layout.getMinY() ? velocity : (layout.scrollOffset - layout.getMinY());
					scroller.startScroll(0, layout.scrollOffset, 0, -velocity);
					layout.post(this);
				} else {
					// The distance is cut so the offset does not pass 0: offset -100 with 200
					// gives 100.
					velocity = layout.scrollOffset + velocity <= layout.getMaxY() ? velocity : (layout.getMaxY() - layout.scrollOffset);
					scroller.startScroll(0, layout.scrollOffset, 0, velocity);
					layout.post(this);
				}
			}
		}
	}

	/**
	 * Margins around each row; the outer height is top + item + bottom, for example 5 + 50 + 5 =
	 * 60.
	 */
	private class DragLayoutParams {
		private int topMargin;
		private int bottomMargin;
		private int leftMargin;
		private int rightMargin;
		private int itemHeight;

		public int getOuterHeight() {
			return topMargin + itemHeight + bottomMargin;
		}
	}

}
