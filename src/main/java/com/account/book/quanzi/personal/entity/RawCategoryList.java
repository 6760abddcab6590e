/*
 * Wraps a list of RawCategoryEntity in a Serializable holder so the whole list can be passed as
 * one object.
 */
package com.account.book.quanzi.personal.entity;

import java.io.Serializable;
import java.util.List;

public class RawCategoryList implements Serializable {
    private List<RawCategoryEntity> list;

    public RawCategoryList(List<RawCategoryEntity> list) {
        this.list = list;
    }

    /**
     * Leaves list null until setList is called.
     */
    public RawCategoryList() {
    }

    public List<RawCategoryEntity> getList() {
        return list;
    }

    public void setList(List<RawCategoryEntity> list) {
        this.list = list;
    }
}
