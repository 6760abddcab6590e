package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * Vertical wheel showing three rows; the middle row is the selection. One blank row is added
 * before the first item and after the last, so every item can reach the middle. Ids count that
 * blank row: the first item is reported as 1.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        public void onItemSelected(int id, String item);
    }

    /**
     * Blank rows at each end.
     */
    protected static final int OFFSET = 1;

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private LinearLayout itemsLayout;
    private List<String> items = new ArrayList<String>();
    /**
     * Height of one row, known once items are set.
     */
    protected int itemHeight = 0;
    private int selectedIndex = OFFSET;
    private OnWheelViewListener listener;

    private int lastScrollY;
    private Runnable scrollEndTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // Still moving: look again shortly.
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(scrollEndTask, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            int remainder = scrollY % itemHeight;
            int divided = scrollY / itemHeight;
            // Snaps to the nearer row, e.g. 70px into 50px rows goes on to the second row.
            if (remainder == 0) {
                selectedIndex = divided + OFFSET;
                notifySelected();
            } else if (remainder > itemHeight / 2) {
                selectedIndex = divided + OFFSET + 1;
                smoothScrollTo(0, scrollY - remainder + itemHeight);
                notifySelected();
            } else {
                selectedIndex = divided + OFFSET;
                smoothScrollTo(0, scrollY - remainder);
                notifySelected();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows. The view's height becomes three rows.
     */
    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }

        itemsLayout.removeAllViews();
        for (String item : items) {
            itemsLayout.addView(createItemView(item));
        }
        // Measured on the first item: the blank row before it, with no text, is shorter.
        if (itemHeight == 0 && itemsLayout.getChildCount() > OFFSET) {
            View first = itemsLayout.getChildAt(OFFSET);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = itemHeight * (OFFSET * 2 + 1);
            setLayoutParams(params);
        }
        refreshItemColors(getScrollY());
    }

    /**
     * position is zero-based among the given items; it is not reported to the listener.
     */
    public void setSelection(int position) {
        selectedIndex = position + OFFSET;
        final int scrollY = position * itemHeight;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, scrollY);
                refreshItemColors(scrollY);
            }
        });
    }

    private TextView createItemView(String item) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(item);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(NORMAL_COLOR);
        return textView;
    }

    private void refreshItemColors(int scrollY) {
        if (itemHeight == 0) {
            return;
        }
        int middle = scrollY / itemHeight + OFFSET;
        if (scrollY % itemHeight > itemHeight / 2) {
            middle++;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView textView = (TextView) itemsLayout.getChildAt(i);
            textView.setTextColor(i == middle ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The row is settled once scrolling stops after the finger lifts.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollEndTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
