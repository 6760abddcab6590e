package com.account.book.quanzi.views;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycle bin class.
 */
public class RecycleBin<T> {

    /**
     * First-in, first-out: poll takes from the front and offer appends at the back.
     */
    private List<T> items = new ArrayList<T>();
    private int capacity = 0;

    /**
     * construct an instance
     *
     * @param capacity max size of the bin
     */
    public RecycleBin(int capacity) {
        this.capacity = capacity;
    }

    /**
     * remove the head of the bin (if existing)
     *
     * @return the head of the bin or null
     */
    public T poll() {
        return items.size() > 0 ? items.remove(0) : null;
    }

    /**
     * add an item at the end of the bin
     *
     * @param item item to add
     * @return true if done false if failed.
     */
    public boolean offer(T item) {
        // The bin never grows past capacity. With a capacity of 0 or less, every offer is refused
        // and poll always returns null.
        if (items.size() < capacity) {
            items.add(item);
            return true;
        } else {
            return false;
        }
    }
}
