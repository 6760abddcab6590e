package com.account.book.quanzi.personal.expenseComment;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to comments/get/{bookUuid}/{expenseUuid}: data is the list of the expense's comments.
 */
public class GetCommentByExpenseUuidResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private List<CommentData> commentDatas;

    public List<CommentData> getCommentDatas() {
        return commentDatas;
    }
}
