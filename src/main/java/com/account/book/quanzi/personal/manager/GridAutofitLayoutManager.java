/*
 * Sets a grid's span count from a fixed column width. The constructors turn the given width into
 * pixels, and onLayoutChildren divides the available width (or height when horizontal) by it
 * whenever the needsRemeasure flag is set. setColumnWidth raises that flag only when the width
 * really changes, so the span is recomputed once per new width instead of on every layout.
 * onMeasure sizes the view itself by measuring each adapter item through measureChild, which
 * writes into the shared measuredSize array.
 */
package com.account.book.quanzi.personal.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 根据列宽自动计算列数的网格布局
 */


public class GridAutofitLayoutManager extends GridLayoutManager
{
    /**
     * Column width in pixels; zero until setColumnWidth accepts a positive value.
     */
    private int columnWidth;

    /**
     * True until the span count has been computed for the current column width; it starts true so
     * the first layout with a known size computes it.
     */
    private boolean needsRemeasure = true;

    /**
     * Scratch output of measureChild: index 0 holds width plus horizontal margins, index 1 holds
     * height plus vertical margins. It is reused across items, so a skipped or failed measure
     * leaves the previous item's values.
     */
    private int[] measuredSize = new int[2];

    public GridAutofitLayoutManager(Context context, final int columnWidth)
    {
        // The span count starts at 1 and is replaced in the first onLayoutChildren once the view
        // has a size.
        super(context, 1);

        setColumnWidth(resolveColumnWidth(context, columnWidth));


    }

    public GridAutofitLayoutManager(Context context, final int columnWidth, final int orientation, final boolean reverseLayout)
    {
        super(context, 1, orientation, reverseLayout);
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    private int resolveColumnWidth(final Context context, final int columnWidth)
    {
        // Non-positive widths fall back to 48dp converted to pixels, e.g. 144 px on a display with
        // density 3.
        if (columnWidth <= 0)
        {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 48.0f, context.getResources().getDisplayMetrics());
        }

        return columnWidth;
    }

    private void measureChild(final RecyclerView.Recycler recycler, final int index, final int widthSpec, final int heightSpec, final int[] measuredSize)
    {
        // Positions past the adapter's count are skipped, leaving measuredSize unchanged.
        if (index >= getItemCount())
        {
            return;
        }
        try
        {
            final View view = recycler.getViewForPosition(index);

            if (view != null)
            {
                final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // The child spec comes from the given spec minus this layout's padding and the
                // child's own layout width or height.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // The view is only borrowed for measuring and goes back to the recycler so layout
                // can reuse it.
                recycler.recycleView(view);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec)
    {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        final int count = getItemCount();
        final int span = getSpanCount();

        // Along the scroll direction, only the first item of each row or column is added; across
        // it, the first item's size is used. Example: vertical, span 3, seven items each 100 px
        // tall: rows start at i = 0, 3 and 6, giving a height of 300.
        for (int i = 0; i < count; i++)
        {
            measureChild(
                    recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize);
            if (getOrientation() == HORIZONTAL)
            {
                if (i % span == 0)
                {
                    width += measuredSize[0];
                }

                if (i == 0)
                {
                    height = measuredSize[1];
                }
            }
            else
            {
                if (i % span == 0)
                {
                    height += measuredSize[1];
                }

                if (i == 0)
                {
                    width = measuredSize[0];
                }
            }
        }

        // An EXACTLY width replaces the summed value with the spec's size; AT_MOST and UNSPECIFIED
        // keep the measured value.
        switch (widthMode)
        {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;

            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode)
        {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;

            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state)
    {
        final int width = getWidth();
        final int height = getHeight();

        // Skipped until the view has a positive size, so a layout pass before measuring doesn't
        // fix a span.
        if (needsRemeasure && columnWidth > 0 && width > 0 && height > 0)
        {
            final int spanCount;
            if (getOrientation() == HORIZONTAL)
            {
                spanCount = Math.max(1, (height - getPaddingTop() - getPaddingBottom()) / columnWidth);
            }
            else
            {
                // Example: 1080 px wide with 30 px padding on each side and a 300 px column gives
                // 1020 / 300 = 3 spans; a view narrower than one column gives 0, which is raised
                // to 1.
                spanCount = Math.max(1, (width - getPaddingRight() - getPaddingLeft()) / columnWidth);
            }

            setSpanCount(spanCount);
            needsRemeasure = false;
        }

        // The span is set before the parent lays out, so the children are placed in the new grid
        // on this same pass.
        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(final int columnWidth)
    {
        // Zero, negative and unchanged widths are ignored, so they never force a recount.
        if (columnWidth > 0 && columnWidth != this.columnWidth)
        {
            this.columnWidth = columnWidth;
            needsRemeasure = true;
        }
    }
}
