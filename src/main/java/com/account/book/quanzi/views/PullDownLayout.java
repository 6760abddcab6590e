/*
 * Frame layout that lets the user pull its content down from the top to reveal a header with a
 * spinning loading indicator, and that starts a refresh once the pull reaches the header height.
 * While setIsTopEdge(true) is in effect, dispatchTouchEvent tracks each gesture and classifies it.
 * A vertical drag is consumed here and turned into a negative scrollY; any other gesture is left
 * to the children. On release, one ObjectAnimator on scrollY either springs back to 0 or settles
 * at minus the header height, and its end listener calls onRefresh or onReset on the
 * OnPullListener. setContent must come before layout, since onLayout places both the header and
 * the content.
 */
package com.account.book.quanzi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.PersonalAccountLayout;
import com.account.book.quanzi.utils.DisplayUtil;

public class PullDownLayout extends FrameLayout {

    /**
     * 0 means no gesture classified yet; otherwise it holds TOUCH_BEGIN, TOUCH_DRAG_V or
     * TOUCH_DRAG_H. It is reset to 0 on every ACTION_DOWN.
     */
    private int touchStatus;
    private int downX;
    private int downY;
    private int lastY;
    private int currentX;
    private int currentY;
    private int touchSlop;

    private View contentView;
    private View headerView;
    /**
     * Pull handling runs only while this is true, as set through setIsTopEdge.
     */
    private boolean isTopEdge;
    private boolean refreshing;
    /**
     * True once the current refresh has been handed to the listener, or when a release found the
     * spinner already running; while it is set, the animator's end listener does nothing.
     */
    private boolean loadingStarted;
    /**
     * Share of finger travel applied to the scroll when pulling down; moving back up is applied
     * one to one.
     */
    private float dragFactor;
    private boolean animating = false;

    private ObjectAnimator resetAnimator;
    private LoadingDrawable loadingDrawable;

    private OnPullListener pullListener;

    /**
     * Acts when the reset animator finishes. A release past the header height calls onRefresh
     * once. A refresh with no listener springs straight back. A return to 0 reports onReset and
     * clears animating.
     */
    private class PullDownAnimatorListenerImpl extends AnimatorListenerAdapter {

        PullDownLayout owner;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!owner.loadingStarted) {
                if (owner.refreshing) {
                    if (owner.pullListener != null) {
                        owner.loadingStarted = true;
                        owner.pullListener.onRefresh();
                    } else {
                        owner.refreshing = false;
                        owner.resetHeader();
                    }
                } else {
                    if (owner.pullListener != null)
                        owner.pullListener.onReset();
                    owner.animating = false;
                }
            }
        }

    }

    public interface OnPullListener {
        public void onRefresh();

        public void onReset();
    }

    /**
     * Exposes scrollY to ObjectAnimator as an int property; the animator reads get for its start
     * value, because setIntValues is only ever given the end value.
     */
    private class PullDownProperty extends Property {

        protected PullDownProperty() {
            super(null, null);
        }

        public Integer getScrollValue(PullDownLayout view) {
            return view.getScrollY();
        }

        public void setScrollValue(PullDownLayout view, Integer value) {
            view.setScrollY(value);
        }

        @Override
        public Object get(Object object) {
            return getScrollValue((PullDownLayout) object);
        }

        @Override
        public void set(Object object, Object value) {
            setScrollValue((PullDownLayout) object, (Integer) value);
        }

    }

    /**
     * dy is negative while pulling down. If the step would bring scrollY to 0 or above, it is cut
     * to land exactly on 0 and the gesture is reset to no status, so later events pass to the
     * children again.
     */
    private void scrollContent(int dy) {
        if (getScrollY() + dy >= 0) {
            dy = -getScrollY();
            touchStatus = 0;
        }
        if (dy != 0) {
            scrollBy(0, dy);

            // rotation angle of the loading indicator follows the pull distance
            int angle = (int) ((0 + (Math.abs(getScrollY()) % headerView.getHeight())) / ((float) headerView.getHeight()) * 360);
            // Only a stopped spinner is turned by hand. For the angle, a 180px header and scrollY
            // -90 give 90 % 180 / 180 * 360 = 180 degrees.
            if (!loadingDrawable.isRunning()) {
                loadingDrawable.setRotation(angle);
            }
        }

    }

    /**
     * A downward move past the touch slop becomes a vertical drag when its vertical part is at
     * least as large as the horizontal one, and a horizontal drag otherwise. While the spinner
     * runs, a mostly vertical upward move also counts as vertical. During a vertical drag the
     * parent may not intercept, and the content scrolls by the change since the last event.
     */
    private void handleTouchMove(MotionEvent event) {
        if (touchStatus == TOUCH_BEGIN) {
            int dy = Math.abs(currentY - downY);
            int dx = Math.abs(currentX - downX);
            if (currentY > downY && dy + dx >= this.touchSlop) {
                if (dy >= dx) {
                    touchStatus = TOUCH_DRAG_V;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    touchStatus = TOUCH_DRAG_H;
                }
            } else if (dy + dx >= this.touchSlop && dy >= dx && loadingDrawable.isRunning()) {
                touchStatus = TOUCH_DRAG_V;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (touchStatus == TOUCH_DRAG_V) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (currentY > lastY) {
                // Pulling down moves the content half the finger distance: 40px of finger travel
                // gives lastY - currentY = -40, times 0.5, so scrollBy(0, -20).
                scrollContent((int) ((lastY - currentY) * dragFactor));
            } else {
                scrollContent(lastY - currentY);
            }
        }
    }

    /**
     * Below the header height the content springs back to 0. At or past it, the refresh state is
     * set, the spinner starts if idle, and the content settles with exactly the header showing, at
     * scrollY equal to minus the header height.
     */
    private void handleTouchRelease(MotionEvent event) {
        if (getScrollY() != 0) {
            if (Math.abs(getScrollY()) < headerView.getHeight()) {
                resetAnimator.setIntValues(0);
                resetAnimator.start();
            } else {
                refreshing = true;
                // Records whether the spinner was already running, so a release during an ongoing
                // load re-settles the header without calling onRefresh again.
                loadingStarted = loadingDrawable.isRunning();
                resetAnimator.setIntValues(-headerView.getHeight());
                if (!loadingStarted)
                    loadingDrawable.start();
                resetAnimator.start();
            }
        }
    }

    /**
     * Maps touchStatus to its constant's name; 0 or any other value gives "NULL".
     */
    private String getTouchStatusStr() {
        String str = "NULL";
        switch (touchStatus) {
            case TOUCH_BEGIN:
                str = "TOUCH_BEGIN";
                break;
            case TOUCH_DRAG_V:
                str = "TOUCH_DRAG_V";
                break;
            case TOUCH_DRAG_H:
                str = "TOUCH_DRAG_H";
                break;
        }
        return str;
    }

    /**
     * Ends a refresh from outside: it stops any running animation, scrolls back to 0 and pauses
     * the spinner. After a refresh started through onRefresh, loadingStarted is still true, so the
     * end of this animation calls no listener method.
     */
    public void resetHeader() {
        resetAnimator.cancel();
        resetAnimator.setIntValues(0);
        resetAnimator.start();
        loadingDrawable.pause();
    }

    /**
     * 0 is the state before a gesture has been classified.
     */
    private static final int TOUCH_BEGIN = 1;
    private static final int TOUCH_DRAG_H = 3;
    private static final int TOUCH_DRAG_V = 2;

    public int getTouchStatus() {
        return touchStatus;
    }

    /**
     * The header is a 60dp strip with the spinner in its middle, and a pull moves the content half
     * the finger's distance, as on the personal account page.
     */
    public PullDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement smaller than the platform touch slop is not yet treated as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragFactor = 0.5f;
        loadingDrawable = new LoadingDrawable(context, R.drawable.loading_n);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(loadingDrawable);
        FrameLayout header = new FrameLayout(context);
        header.addView(icon, new LayoutParams(DisplayUtil.dipToPx(context, 22), DisplayUtil.dipToPx(context, 22), Gravity.CENTER));
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(context, 60)));
        headerView = header;
        PullDownAnimatorListenerImpl listener = new PullDownAnimatorListenerImpl();
        listener.owner = this;
        // The single target of 0 given here is replaced through setIntValues before each start.
        resetAnimator = ObjectAnimator.ofInt(this, new PullDownProperty(), 0);
        resetAnimator.addListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Each new gesture starts unclassified.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchStatus = 0;
        }
        boolean superRtn = false;

        // Positions are tracked only at the top edge; elsewhere touchStatus stays 0 and every
        // event goes to the children.
        if (isTopEdge) {
            currentX = (int) event.getX();
            currentY = (int) event.getY();
            if (touchStatus == 0) {
                touchStatus = TOUCH_BEGIN;
                downX = currentX;
                downY = currentY;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handleTouchRelease(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
                default:
                    break;
            }
            lastY = currentY;
        }

        // During a vertical drag the event is reported as handled without reaching the children,
        // so they see no moves while the user pulls. PersonalAccountLayout content is told true
        // here and false otherwise.
        if (touchStatus == TOUCH_DRAG_V) {
            superRtn = true;
            if(contentView instanceof PersonalAccountLayout){
                ((PersonalAccountLayout) contentView).setListener(true);
            }
        }
        else
        {
            if(contentView instanceof PersonalAccountLayout){
                ((PersonalAccountLayout) contentView).setListener(false);
            }
            superRtn = super.dispatchTouchEvent(event);
        }

        return superRtn;
    }

    @Override
    public boolean isLayoutRequested() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spinner restarts on attach and stops on detach, so it does not run while the view is
        // off screen.
        loadingDrawable.restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingDrawable.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out by hand. The header is shifted up by its own height, so it sits
        // just above the top edge and comes into view only as scrollY turns negative; the content
        // fills the layout.
        headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
        headerView.setTranslationY(getTranslationY() - headerView.getHeight());
        contentView.layout(0, 0, getWidth(), getHeight());
        // The listener returns false, so touches still reach onTouchEvent.
        setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {
                return false;
            }
        });
    }

    /**
     * Repeats the tracking from dispatchTouchEvent for events delivered to this view itself, then
     * defers to FrameLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchStatus = 0;
        }
        if (isTopEdge) {
            currentX = (int) event.getX();
            currentY = (int) event.getY();
            if (touchStatus == 0) {
                touchStatus = TOUCH_BEGIN;
                downX = currentX;
                downY = currentY;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handleTouchRelease(event);
                    break;
                default:
                    break;
            }
            lastY = currentY;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The spinner follows visibility; setVisibility below does the same for direct calls.
        if (visibility != VISIBLE) {
            loadingDrawable.stop();
        } else {
            loadingDrawable.restart();
        }
    }

    /**
     * The header is added first, so the content is drawn above it.
     */
    public void setContent(View content) {
        contentView = content;
        // Call this once: after the first call headerView already has this layout as its parent,
        // and adding it again throws IllegalStateException.
        addView(headerView);
        addView(contentView);
    }

    public void setIsTopEdge(boolean isTopEdge) {
        this.isTopEdge = isTopEdge;
    }

    public void setOnPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            loadingDrawable.stop();
        } else {
            loadingDrawable.restart();
        }
    }
}
