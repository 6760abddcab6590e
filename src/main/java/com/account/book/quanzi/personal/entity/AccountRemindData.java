/*
 * Describes one bookkeeping reminder: the time of day as hour and minute, whether it is on, its
 * title and the days it repeats on. Values are stored exactly as given, with no range checks on
 * hour or minute.
 */
package com.account.book.quanzi.personal.entity;

/**
 * Description:
 * 记账提醒数据模型
 */
public class AccountRemindData {

    /**
     * 小时
     */
    private int hour;
    /**
     * 分钟
     */
    private int minute;
    /**
     * 是否开启
     */
    private boolean enabled;
    /**
     * 提醒标题
     */
    private String title = "记账提醒";
    /**
     * 重复
     */
    private boolean[] repeatDays;


    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * Until this is called the title keeps the default text given on its field.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array change this
     * reminder's days, and getRepeatDays hands back the same array.
     */
    public void setRepeatDays(boolean[] repeatDays) {
        this.repeatDays = repeatDays;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean[] getRepeatDays() {
        return repeatDays;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getTitle() {
        return title;
    }
}
