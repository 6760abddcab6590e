package com.account.book.quanzi.personal.TouchHelper;

/**
 * Marks a screen whose list rows are reordered by dragging. The drag itself starts on a long
 * press, through SimpleItemTouchHelperCallback, so the screen implements nothing for it.
 */
public interface OnStartDragListener {
}
