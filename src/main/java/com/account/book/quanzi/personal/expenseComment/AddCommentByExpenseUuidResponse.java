package com.account.book.quanzi.personal.expenseComment;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to comments/add: data is the saved comment, with the id and cts the server gave it.
 */
public class AddCommentByExpenseUuidResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private CommentData commentData;

    public CommentData getCommentData() {
        return commentData;
    }
}
