package com.account.book.quanzi.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Vertical strip of index labels built from a BaseAdapter; touching or dragging over a label
 * reports its position to the listener.
 */
public class LabelIndexLayout extends AdapterView<BaseAdapter> {

    private static final ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Detached label views are kept here and handed back to the adapter as convertView, so a data
     * change can reuse up to 26 views.
     */
    private RecycleBin<View> viewRecycler = new RecycleBin<View>(26);
    private BaseAdapter adapter = null;
    private ObserverImpl dataObserver = new ObserverImpl();
    /**
     * Children are built only inside onLayout, and only once refresh() has set this flag (on a
     * data change or a new adapter).
     */
    private boolean needsLayout = false;
    private int selectedIndex = -1;
    private LabelIndexListener indexListener = null;

    public LabelIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The recycled view, or null when the bin is empty, goes to the adapter as convertView.
     */
    private View obtainView(int position)
    {
        return this.adapter.getView(position, this.viewRecycler.poll(), this);
    }

    /**
     * Order matters: the flag must be set and the old children detached before the layout pass, or
     * onLayout would append a second set of labels.
     */
    private void refresh()
    {
        this.needsLayout = true;
        recycleViews();
        requestLayout();
    }

    private class ObserverImpl extends DataSetObserver {
        private ObserverImpl() {
        }

        public void onChanged() {
            LabelIndexLayout.this.refresh();
        }
    }

    /**
     * Returns the child position under y, or -1 when y is above the first label or below the last.
     */
    private int findIndexAt(int y) {
        if (getChildCount() == 0)
            return -1;
        View firstChild = getChildAt(0);
        View lastChild = getChildAt(-1 + getChildCount());
        int firstTop = firstChild.getTop();
        int lastBottom = lastChild.getBottom();
        if ((y < firstTop) || (y > lastBottom)) {
            return -1;
        }
        for (int k = 0; ; k++) {
            int childCount = getChildCount();
            if (k >= childCount)
                break;
            View child = getChildAt(k);
            // Both edges are inclusive, so a y on the border two labels share picks the upper one.
            if ((y >= child.getTop()) && (y <= child.getBottom()))
                return k;
        }
        return -1;
    }

    private void recycleViews() {
        for (int i = 0; ; i++) {
            int childCount = getChildCount();
            if (i >= childCount)
                break;
            View child = getChildAt(i);
            this.viewRecycler.offer(child);
        }
        removeAllViewsInLayout();
    }

    /**
     * Ignores -1 and repeats, so a drag within one label notifies the listener only once.
     */
    private void selectIndex(int index) {
        if ((index <= -1) || (this.selectedIndex == index))
            return;
        this.selectedIndex = index;
        if (this.indexListener != null)
            this.indexListener.onIndexSelected(this.selectedIndex);
    }

    private int getDataCount() {
        if (this.adapter == null)
            return 0;
        return this.adapter.getCount();
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public View getSelectedView() {
        return null;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return getCount() > 0;
    }

    /**
     * Lays out only after refresh(); other layout passes leave the existing children where
     * they are.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!this.needsLayout)
            return;
        this.needsLayout = false;
        int count = getDataCount();
        int totalHeight = 0;
        for (int k = 0; k < count; k++) {
            View child = obtainView(k);
            addViewInLayout(child, -1, wrapParams);
            // Zero specs are UNSPECIFIED in both directions, so each label takes its natural size.
            child.measure(0, 0);
            totalHeight += child.getMeasuredHeight();
        }
        // stack the labels vertically centered, each one horizontally centered
        int childTop = getHeight() - totalHeight >> 1;
        // childTop starts at half the unused height: a view 800 tall with labels totalling 520
        // starts at (800 - 520) >> 1 = 140. Labels taller than the view make childTop negative and
        // clip both ends equally.
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            // Same halving across the width: 480 wide with a 30-wide label gives a left edge of
            // 225.
            int childLeft = getWidth() - child.getMeasuredWidth() >> 1;
            int childRight = child.getMeasuredWidth() + childLeft;
            int childBottom = child.getMeasuredHeight() + childTop;
            child.layout(childLeft, childTop, childRight, childBottom);
            childTop = child.getBottom();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Always returns true so the rest of the gesture keeps arriving here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Both select the label under the finger, and every other action is ignored.
            case MotionEvent.ACTION_DOWN:
                // A new touch starts with nothing selected, so tapping the same label again
                // notifies again.
                this.selectedIndex = -1;
                int downY = (int) event.getY();
                selectIndex(findIndexAt(downY));
                return true;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();
                selectIndex(findIndexAt(moveY));
                return true;
        }
        return true;
    }

    /**
     * Moves the data observer from the old adapter to the new one and rebuilds the labels from the
     * new one; passing the current adapter again, or null, builds nothing.
     */
    public void setAdapter(BaseAdapter newAdapter) {
        if (this.adapter == newAdapter)
            return;
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        this.adapter = newAdapter;
        if (this.adapter == null)
            return;
        this.adapter.registerDataSetObserver(this.dataObserver);
        refresh();
    }

    public void setLabelIndexListener(LabelIndexListener listener) {
        this.indexListener = listener;
    }

    public void setSelection(int position) {
    }

    public static abstract interface LabelIndexListener {
        public abstract void onIndexSelected(int index);
    }
}
