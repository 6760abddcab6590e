/*
 * A RecyclerView that checks each move step before its children get it and, when the step is more
 * horizontal than vertical, asks its parent not to intercept the rest of the gesture, so sideways
 * swipes stay with this list. The interception result itself is still left to RecyclerView.
 */
package com.account.book.quanzi.personal.discovery.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DiscoveryActivityRecyclerView extends RecyclerView {

    public DiscoveryActivityRecyclerView(Context context) {
        super(context);
    }

    public DiscoveryActivityRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Screen position of the previous DOWN, MOVE or UP event.
     */
    private int lastTouchX;
    private int lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw coordinates are screen-based, so they do not shift when this view itself scrolls
        // during the drag.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录触摸点坐标
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a step of dx = 12, dy = -5 counts as horizontal since 12 > 5; an equal
                // step such as 5 and 5 does not.
                int dx = x - lastTouchX;
                int dy = y - lastTouchY;
                //判断是左右滑动还是上下滑动
                if(Math.abs(dx) > Math.abs(dy)){
                    //左右滑动时请求父布局不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The last point moves with every MOVE, so dx and dy compare only the step since
                // the last event, not the whole drag since DOWN.
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = x;
                lastTouchY = y;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
