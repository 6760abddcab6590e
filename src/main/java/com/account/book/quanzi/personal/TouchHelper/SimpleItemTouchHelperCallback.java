/*
 * Connects an ItemTouchHelper to an ItemTouchHelperAdapter and to rows that implement
 * ItemTouchHelperViewHolder. getMovementFlags limits the gesture to a vertical drag, and onMove
 * hands each swap of two rows of the same type to the adapter. onSelectedChanged and clearView
 * bracket a drag with onItemSelected and onItemClear on the row. The adapter is fixed at
 * construction and is the callback's only state.
 */
package com.account.book.quanzi.personal.TouchHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the rows of a vertical list be dragged up and down after a long press, reporting each step
 * to the adapter. Rows are not swiped away.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every move step; the callback keeps no rows of its own.
     */
    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so a row can only travel up or down, never sideways.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * Rows of different view types, such as a footer, do not trade places.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // ItemTouchHelper calls onMoved only when this returns true, so the adapter's answer
        // decides whether the move counts.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A drag ends with ACTION_STATE_IDLE, usually with a null holder, so the row is restored
        // in clearView instead of here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first so ItemTouchHelper resets the dragged view before the row restyles
        // itself.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
