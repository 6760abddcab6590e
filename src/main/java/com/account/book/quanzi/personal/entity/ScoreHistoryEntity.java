package com.account.book.quanzi.personal.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One score record of the user: what earned or spent the score, how much, and when.
 */
public class ScoreHistoryEntity {
    @SerializedName("title")
    private String title;
    /**
     * Positive when earned, negative when spent.
     */
    @SerializedName("score")
    private int score;
    /**
     * Milliseconds since the epoch.
     */
    @SerializedName("createTime")
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }
}
