/*
 * Wraps any adapter given to setAdapter in FooterAdapter. That wrapper passes positions, view
 * types, holder creation and binding for the inner rows straight through, and maps each position
 * past the inner count to one footer view through its own negative view type. The inner adapter's
 * change notifications are relayed under the same positions. addFooterView works before or after
 * setAdapter; afterwards it refreshes the whole list.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that can show footer views after the adapter's rows. setAdapter wraps the given
 * adapter; its rows keep their positions, and footers follow them in the order they were added.
 */
public class XCRecyclerView extends RecyclerView {

    /**
     * Footer view types count down from here, far from any type an adapter uses.
     */
    private static final int FOOTER_TYPE_BASE = -1000;

    /**
     * The footer at index i gets view type FOOTER_TYPE_BASE - i, so the third footer gets type
     * -1002.
     */
    private List<View> footerViews = new ArrayList<View>();
    private FooterAdapter footerAdapter;

    public XCRecyclerView(Context context) {
        super(context);
    }

    public XCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper, which registers its own observer on the given adapter; a
        // null adapter clears the list.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Changes in the wrapped adapter reach the list under the same positions.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A moved block is relayed one row at a time: moving 2 rows from 2 to 5 sends
                    // 2→5, then 3→6.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // With 10 inner rows and 2 footers the list has 12 positions.
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int innerCount = inner.getItemCount();
            if (position < innerCount) {
                return inner.getItemViewType(position);
            }
            // With 10 inner rows, position 11 gives -1000 - (11 - 10) = -1001, which is the second
            // footer.
            return FOOTER_TYPE_BASE - (position - innerCount);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A type such as -1001 maps back to index 1; the size check sends any type outside the
            // footer range to the inner adapter.
            if (viewType <= FOOTER_TYPE_BASE && FOOTER_TYPE_BASE - viewType < footerViews.size()) {
                View footer = footerViews.get(FOOTER_TYPE_BASE - viewType);
                // A footer inflated without a parent gets full width here.
                if (footer.getLayoutParams() == null) {
                    footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // footer view.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer holders are not bound; the footer view is shown exactly as it was added.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
