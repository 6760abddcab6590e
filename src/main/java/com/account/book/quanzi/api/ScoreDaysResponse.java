package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to ScoreDaysRequest.
 */
public class ScoreDaysResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private DaysInfo daysInfo;

    public DaysInfo getDaysInfo() {
        return daysInfo;
    }

    /**
     * days of bookkeeping in a row, and the score they bring.
     */
    public static class DaysInfo {
        @SerializedName("days")
        private int days;
        @SerializedName("score")
        private int score;

        public int getDays() {
            return days;
        }

        public int getScore() {
            return score;
        }
    }
}
