/*
 * Keeps a user tag string, its last use time and a delete flag, and orders tags so that more
 * recently used ones sort first.
 */
package com.account.book.quanzi.personal.entity;

import java.io.Serializable;

public class UserTagEntity implements Serializable, Comparable<UserTagEntity> {

    public long tagCurrentUseTime;
    public String tagString;
    public boolean isDelete;

    public UserTagEntity(String tagString, long tagCurrentUseTime, boolean isDelete)
    {
        this.tagString = tagString;
        this.tagCurrentUseTime = tagCurrentUseTime;
        this.isDelete = isDelete;
    }

    /**
     * Sorts by descending use time: with this at 200 and the other at 100 it returns -1, so this
     * comes before the other.
     */
    @Override
    public int compareTo(UserTagEntity tagEntity)
    {
        long preTagCurrentUseTime = tagCurrentUseTime;
        long nextTagCurrentUseTime = tagEntity.tagCurrentUseTime;
        if (nextTagCurrentUseTime < preTagCurrentUseTime)
        {
            return -1;
        }
        if (nextTagCurrentUseTime == preTagCurrentUseTime)
        {
            return 0;
        }
        return 1;
    }
}
