package com.account.book.quanzi.api;

import com.account.book.quanzi.personal.entity.ScoreTaskEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to ScoreTaskRequest: the tasks in the order the score screen lists them.
 */
public class ScoreTaskResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private List<ScoreTaskEntity> tasks;

    public List<ScoreTaskEntity> getTasks() {
        return tasks;
    }
}
