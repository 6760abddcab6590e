package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * data is the new group, in the shape GroupDetailResponse uses.
 */
public class GroupCreateResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public GroupDetailResponse.GroupData groupDetailData;
}
