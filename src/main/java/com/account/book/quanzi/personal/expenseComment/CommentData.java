/*
 * Models one comment as parsed from JSON: each field is filled from the key named in its
 * SerializedName, and the class offers only getters.
 */
package com.account.book.quanzi.personal.expenseComment;

import com.michael.corelib.internet.core.json.SerializedName;

public class CommentData
{

    @SerializedName("content")
    private String content;
    /**
     * A long that CommentAdapter formats with DateUtils.formatDateHourMinuteDot to show the row's
     * time.
     */
    @SerializedName("cts")
    private long cts;
    @SerializedName("expenseBookUuid")
    private String expenseBookUuid;
    @SerializedName("expenseUuid")
    private String expenseUuid;
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

    public String getContent()
    {
        return this.content;
    }

    public long getCts()
    {
        return this.cts;
    }

    public String getId()
    {
        return this.id;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getUserName()
    {
        return this.userName;
    }
}
