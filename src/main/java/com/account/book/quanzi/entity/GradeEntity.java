/*
 * Plain holder for a count, a long remindTime, and upgrade and hasGrade flags, all zero or false
 * from the empty constructor. Unlike its sibling entities it does not implement Serializable.
 */
package com.account.book.quanzi.entity;

public class GradeEntity {
    //记录次数和本次时间
    private int times;
    /**
     * Stored and returned unchanged; no unit or clock source is fixed here.
     */
    private long remindTime;
    private boolean upgrade;
    private boolean hasGrade;

    public GradeEntity() {
    }

    public long getRemindTime() {
        return remindTime;
    }

    public int getTimes() {
        return times;
    }

    public boolean isHasGrade() {
        return hasGrade;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setHasGrade(boolean hasGrade) {
        this.hasGrade = hasGrade;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }
}
