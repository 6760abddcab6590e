package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * data is the updated group; callers copy its name and type.
 */
public class GroupUpdateResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public GroupDetailResponse.GroupData groupUpdateData;
}
