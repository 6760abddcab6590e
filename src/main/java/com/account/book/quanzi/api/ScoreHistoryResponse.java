/*
 * Gson reads the reply's data array straight into a list of ScoreHistoryEntity; getScoreList
 * returns that list, or null when data is absent.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.personal.entity.ScoreHistoryEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to ScoreHistoryRequest: the user's score records.
 */
public class ScoreHistoryResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private List<ScoreHistoryEntity> scoreList;

    public List<ScoreHistoryEntity> getScoreList() {
        return scoreList;
    }
}
