package com.account.book.quanzi.personal.TouchHelper;

/**
 * An adapter whose rows SimpleItemTouchHelperCallback can move and dismiss.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called on each step of a drag, when the row at fromPosition passes the one at toPosition.
     * Returns whether the row was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
