package com.account.book.quanzi.personal.entity;

import java.io.Serializable;

/**
 * A preset category as the raw category files list it: its id, name and icon key. Expense ids
 * start at 1 and income ids at 10001.
 */
public class RawCategoryEntity implements Serializable {
    private int id;
    private String name;
    private String icon;
    /**
     * Marks the placeholder item that opens the create screen; it is never read from the files.
     */
    private boolean add;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
