/*
 * A RelativeLayout that adds pull-to-refresh to its RecyclerView by changing that child's top
 * margin. onInterceptTouchEvent takes over vertical drags once the list is scrolled to its top.
 * onTouchEvent then grows the margin at 0.4 of the finger travel while rotating and lowering the
 * loading icon. On release, handleRelease either animates back to refreshDistance and then calls
 * onRefresh, or resetPosition animates the margin to 0. setRefreshing(false) resets the position
 * and pauses the icon.
 */
package com.account.book.quanzi.personal.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.LoadingDrawable;

public class RefreshLayout extends RelativeLayout {
    
    private float downX;
    private float downY;
    /**
     * The RecyclerView's own layout params; their topMargin is the current pull distance read by
     * every handler.
     */
    RelativeLayout.LayoutParams listParams;
    private ImageView refreshIcon;
    private RelativeLayout.LayoutParams iconParams;
    RecyclerView recyclerView;
    /**
     * refreshDistance (60dp) is both the release threshold and the resting margin while
     * refreshing; iconMaxMargin (19dp) is the icon's lowest top margin.
     */
    private int refreshDistance;
    private int iconMaxMargin;
    private Context context;
    private OnRefreshListener refreshListener;
    /**
     * Remembers the last value passed to setRefreshing so repeated calls with the same value do
     * nothing.
     */
    private boolean refreshing;
    
    private LoadingDrawable loadingDrawable;

    public RefreshLayout(Context context) {
        this(context, null);
    }
    
    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    
    /**
     * Adds a 22dp icon centered horizontally at the top. Being added in the constructor makes it
     * child 0, before any children inflated from layout XML.
     */
    private void initViews() {
        //设置刷新动画
        refreshIcon = new ImageView(context);
        iconParams = new LayoutParams(DisplayUtil.dipToPx(context, 22), DisplayUtil.dipToPx(context, 22));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        refreshIcon.setLayoutParams(iconParams);
        loadingDrawable = new LoadingDrawable(context, R.drawable.loading_n);
        refreshIcon.setImageDrawable(loadingDrawable);
        this.addView(refreshIcon);
        //默认刷新距离
        refreshDistance = DisplayUtil.dipToPx(context, 60);
        iconMaxMargin = DisplayUtil.dipToPx(context, 19);
    }
    
    /**
     * Past the threshold the margin animates down to refreshDistance, with a duration in ms equal
     * to the excess in px. A 250 px margin and a 180 px threshold give 70 ms, and onRefresh fires
     * when it ends. The icon is not moved during this animation.
     */
    private void handleRelease() {
        if (listParams.topMargin > refreshDistance) {
            //开始动画
            ValueAnimator animator = ValueAnimator.ofInt(listParams.topMargin,
                    refreshDistance);
            animator.setDuration(listParams.topMargin - refreshDistance);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    listParams.setMargins(0, value, 0, 0);
                    recyclerView.setLayoutParams(listParams);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            
        } else {
            resetPosition();
        }
    }
    
    /**
     * Animates the margin to 0 with a duration in ms equal to the margin in px, moving the icon
     * along. A margin of 0 starts no animation.
     */
    private void resetPosition() {
        ValueAnimator animator = ValueAnimator.ofInt(listParams.topMargin, 0);
        if (listParams.topMargin > 0) {
            animator.setDuration(listParams.topMargin);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    listParams.setMargins(0, value, 0, 0);
                    recyclerView.setLayoutParams(listParams);
                    setProgressTop(value);
                }
            });
        }
    }
    
    /**
     * The icon margin scales linearly with the pull: a 180 px threshold, a 57 px maximum and a 90
     * px pull give 28 px. Pulls beyond the threshold leave the icon at its last position.
     */
    final void setProgressTop(int value) {
        if (value <= refreshDistance) {
            int px = (int) (((float) value / (float) refreshDistance)
                    * iconMaxMargin);
            iconParams.setMargins(0, px, 0, 0);
            refreshIcon.setLayoutParams(iconParams);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //RecyclerView为第二个子view
        recyclerView = (RecyclerView) this.getChildAt(1);
        listParams = (LayoutParams) recyclerView.getLayoutParams();
    }
    
    /**
     * Deltas are measured from the previous event, because downX and downY are updated on each
     * move. A mostly vertical drag is taken when pulling down at the top, or pushing up at the top
     * while the list is still pulled out.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isTop = !recyclerView.canScrollVertically(-1);
        MyLog.debug("RefreshLayout", "onInterceptTouchEvent: " + recyclerView.getScrollY());
        float y = 0;
        float x = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getRawX();
                y = ev.getRawY();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                x = ev.getRawX();
                y = ev.getRawY();
                int deltaX = (int) (x - downX);
                int deltaY = (int) (y - downY);
                downX = x;
                downY = y;
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    if (deltaY > 0) {
                        if (isTop) {
                            return true;
                        }
                    } else {
                        if (isTop && listParams.topMargin > 0) {
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                x = ev.getRawX();
                y = ev.getRawY();
                downX = x;
                downY = y;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MyLog.debug("RefreshLayout", "onTouchEvent: " + recyclerView.getScrollY());
        float y = 0;
        float x = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getRawX();
                y = event.getRawY();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                x = event.getRawX();
                y = event.getRawY();
                // The pull grows by 0.4 of the finger travel and never goes below 0: a 100 px
                // margin and a 50 px move give 120 px.
                int px = Math.max(0, (int) ((y - downY) * 0.4) + listParams.topMargin);
                listParams.setMargins(0, px, 0, 0);
                recyclerView.setLayoutParams(listParams);
                downX = x;
                downY = y;
				// One full turn of the icon per refreshDistance pulled, so it completes 360
				// degrees right at the threshold.
				int currentRotation = (int) (((float) px / refreshDistance) * 360f);
				loadingDrawable.setRotation(currentRotation);
                setProgressTop(px);
                
                break;
            }
            // Release and cancel both settle the list, either into the refreshing position or back
            // to 0.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleRelease();
                x = event.getRawX();
                y = event.getRawY();
                downX = x;
                downY = y;
                break;
        }
        return super.onTouchEvent(event);
    }
    
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    
    /**
     * Acts only on a change: false animates the list back to 0 and pauses the icon; true starts
     * the icon without moving the list.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if(!this.refreshing){
                resetPosition();
                loadingDrawable.pause();
            }else{
                loadingDrawable.start();
            }
        }
    }
    
    public interface OnRefreshListener {
        public void onRefresh();
    }
}
