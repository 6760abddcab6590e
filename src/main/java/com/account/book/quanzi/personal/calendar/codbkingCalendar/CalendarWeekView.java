/*
 * Lays out one week of calendar cells in a single row, each cell one seventh of the given width
 * and a fixed height from a dimension resource, and tracks which cell is selected. updateEntities
 * stores the week's entries and asks the adapter for seven item views, reusing the child at each
 * index when the adapter hands it back. onMeasure and onLayout then size the children and place
 * them left to right. The adapter must be set before updateEntities is called, or refreshItems
 * throws. The selection is kept in selectPosition, where -1 means none, and a tap or
 * setSelectPosition changes it.
 */
package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.calendar.CalendarEntity;
import com.account.book.quanzi.utils.MyLog;

import java.util.List;

public class CalendarWeekView extends ViewGroup {
    private OnItemClickListener onItemClickListener;
    public List<CalendarEntity> entities;
    private boolean currentWeek;
    private CaledarAdapter             adapter;
    private int                        itemWidth;
    private int                        itemHeight;
    /**
     * Index 0 to 6 of the selected cell, or -1 when nothing is selected; taps and
     * setSelectPosition both read it to clear the old cell.
     */
    private int                        selectPosition = -1;


    /**
     * The preselected index only reaches the children once refreshItems runs.
     */
    public CalendarWeekView(Context context, int selectPosition) {
        this(context, null);
        this.selectPosition = selectPosition;
    }

    public CalendarWeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshItems() {
        if (adapter == null) {
            throw new RuntimeException("adapter is null,please setadapter");
        }
        // Always binds exactly seven cells, so entities must hold at least seven entries. On the
        // first pass getChildAt returns null, so the adapter builds a fresh view.
        for (int i = 0; i < 7; i++) {
            CalendarEntity entity = entities.get(i);
            View bindView = getChildAt(i);
            View itemView = adapter.getView(bindView, this, i, entities, false);
            // addViewInLayout skips the layout request that addView would make; updateEntities
            // requests layout itself afterwards.
            if (bindView == null || bindView != itemView)
                addViewInLayout(itemView, i, itemView.getLayoutParams(), true);
            // Set again on every refresh so that a reused view does not keep an old selected
            // state.
            itemView.setSelected(selectPosition == i);
            MyLog.verbose("CalendarWeekView","setItem: selectPosition: "+selectPosition + "i: "+ i);
            // The listener is bound again each time so the click reports this refresh's entity.
            bindItemClick(itemView, i, entity);
        }
    }

    /**
     * Places cell i at x = i times its measured width, starting at top 0; the bounds passed in are
     * not used. For example, a 1080 px row gives 154 px cells, so cell 3 spans 462 to 616.
     */
    private void layoutChild(View itemView, int i, int l, int t, int r, int b) {
        int w = itemView.getMeasuredWidth();
        int h = itemView.getMeasuredHeight();
        itemView.layout(w * i, 0, w * i + w, h);
    }


    public void bindItemClick(final View itemView, final int i, final CalendarEntity entity) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a selection already exists, the old cell is cleared and the tapped cell is
                // highlighted.
                if (selectPosition != -1){
                    getChildAt(selectPosition).setSelected(false);
                    getChildAt(i).setSelected(true);
                }
                selectPosition = i;
                // isManual is true here; CalendarWeekViewPager passes false when it reports a
                // selection after a page change.
                if (onItemClickListener != null) onItemClickListener.onItemClick(itemView, i, entity, true);
            }
        });
    }


    public void updateEntities(boolean currentWeek, List<CalendarEntity> entities) {
        this.currentWeek = currentWeek;
        this.entities = entities;
        refreshItems();
        requestLayout();
    }

    /**
     * Returns the selected child, its index and its entry, in that order. selectPosition must be 0
     * to 6 here.
     */
    public Object[] getSelect() {
        return new Object[]{getChildAt(selectPosition), selectPosition, entities.get(selectPosition)};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            layoutChild(getChildAt(i), i, l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the size part of the incoming spec, whatever its mode.
        int maxWidth = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY));
        // Integer division: 1080 gives 154 per cell, and the 2 px left over at the right stay
        // unused.
        itemWidth = maxWidth / 7;
        itemHeight = (int) getResources().getDimension(R.dimen.calendar_item_height);
        setMeasuredDimension(maxWidth, itemHeight);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is forced to exactly the cell size, whatever its own layout params say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Moves the highlight without notifying the listener; a child must exist at the new index.
     */
    public void setSelectPosition(int selectPosition) {
        if (this.selectPosition != -1)
            getChildAt(this.selectPosition).setSelected(false);
        getChildAt(selectPosition).setSelected(true);
        this.selectPosition = selectPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, CalendarEntity entity, boolean isManual);
    }
}
