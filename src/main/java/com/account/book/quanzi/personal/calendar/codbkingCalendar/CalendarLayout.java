package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds whether the calendar screen shows the month grid or only the week strip. A vertical drag
 * on the layout folds the month grid away (up) or opens it again (down); horizontal drags are left
 * to the pagers inside.
 */
public class CalendarLayout extends FrameLayout {
    /**
     * 0 while the month grid shows, 1 while it is folded and only the week strip shows.
     */
    public int state = 0;
    private View monthView;
    private float downY;
    private int touchSlop;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The month grid this layout folds; set by CalendarDateView.initWithAdapter.
     */
    void setMonthView(View monthView) {
        this.monthView = monthView;
    }

    /**
     * Opens the month grid again.
     */
    public void reset() {
        state = 0;
        if (monthView != null) {
            monthView.setVisibility(View.VISIBLE);
        }
    }

    private void fold() {
        state = 1;
        if (monthView != null) {
            monthView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes over a drag only when it goes the way that changes the state: up while open, down
     * while folded.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy < -touchSlop && state == 0) || (dy > touchSlop && state == 1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy < -touchSlop && state == 0) {
                    fold();
                } else if (dy > touchSlop && state == 1) {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
