/*
 * Gson maps data.scoreSum into ScoreSumData; getData returns null when the reply has no data, and
 * a missing scoreSum reads as 0.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to ScoreSumRequest.
 */
public class ScoreSumResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public ScoreSumData data;

    public ScoreSumData getData() {
        return data;
    }

    public static class ScoreSumData {
        @SerializedName("scoreSum")
        private int scoreSum;

        public int getScoreSum() {
            return scoreSum;
        }
    }
}
