package com.account.book.quanzi.personal.calendar.codbkingCalendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.calendar.CalendarEntity;
import com.account.book.quanzi.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * One month as a grid of day cells, seven to a row, in the order CalendarModel.getMonthEntries
 * gives them: the closing days of the month before, the month, the opening days of the month
 * after. Cells come from the adapter; a tapped cell becomes the selected one.
 */
public class CalendarView extends ViewGroup {
    private OnItemClickListener onItemClickListener;
    private List<CalendarEntity> entities;
    private CaledarAdapter adapter;
    private int itemWidth;
    private int itemHeight;
    /**
     * -1 while no day is selected.
     */
    private int selectPosition = -1;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds one cell per entity. The current child is passed to the adapter for reuse, and cells
     * left over from a longer month are removed.
     */
    private void refreshItems() {
        if (adapter == null) {
            throw new RuntimeException("adapter is null,please setadapter");
        }
        for (int i = 0; i < entities.size(); i++) {
            CalendarEntity entity = entities.get(i);
            View bindView = getChildAt(i);
            View itemView = adapter.getView(bindView, this, i, entities, true);
            if (bindView == null || bindView != itemView) {
                if (bindView != null) {
                    removeViewInLayout(bindView);
                }
                addViewInLayout(itemView, i, itemView.getLayoutParams(), true);
            }
            itemView.setSelected(selectPosition == i);
            bindItemClick(itemView, i, entity);
        }
        if (getChildCount() > entities.size()) {
            removeViewsInLayout(entities.size(), getChildCount() - entities.size());
        }
    }

    private void bindItemClick(final View itemView, final int i, final CalendarEntity entity) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectPosition(i);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemView, i, entity);
                }
            }
        });
    }

    public void updateEntities(List<CalendarEntity> entities) {
        this.entities = entities;
        refreshItems();
        requestLayout();
    }

    /**
     * Selects the cell of this date within the shown month; a date outside it clears the
     * selection.
     */
    public void selectDate(Date date) {
        int position = -1;
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                CalendarEntity entity = entities.get(i);
                if (entity.isInMonth() && DateUtils.isSameDay(entity.getDate().getTime(), date.getTime())) {
                    position = i;
                }
            }
        }
        setSelectPosition(position);
    }

    private void setSelectPosition(int selectPosition) {
        if (this.selectPosition != -1 && this.selectPosition < getChildCount()) {
            getChildAt(this.selectPosition).setSelected(false);
        }
        if (selectPosition != -1 && selectPosition < getChildCount()) {
            getChildAt(selectPosition).setSelected(true);
        }
        this.selectPosition = selectPosition;
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Seven cells to a row, each calendar_item_height tall; the width is split evenly and the
     * remainder left unused.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemWidth = width / 7;
        itemHeight = (int) getResources().getDimension(R.dimen.calendar_item_height);
        int rows = entities == null ? 0 : (entities.size() + 6) / 7;
        setMeasuredDimension(width, rows * itemHeight);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % 7) * itemWidth;
            int top = (i / 7) * itemHeight;
            getChildAt(i).layout(left, top, left + itemWidth, top + itemHeight);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the cell's index in the month grid, so position % 7 is its weekday column.
         */
        void onItemClick(View view, int position, CalendarEntity entity);
    }
}
