package com.account.book.quanzi.personal.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A task that earns score, as the server lists it, or the row of continuous login days that the
 * score screen puts first (daysTask true).
 */
public class ScoreTaskEntity {
    @SerializedName("title")
    private String title;
    @SerializedName("score")
    private int score;
    /**
     * The action a tap on the task starts, handled by the push manager.
     */
    @SerializedName("uri")
    private String uri;

    private boolean daysTask;
    private String days;

    public String getDays() {
        return days;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public boolean isDaysTask() {
        return daysTask;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDaysTask(boolean daysTask) {
        this.daysTask = daysTask;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
