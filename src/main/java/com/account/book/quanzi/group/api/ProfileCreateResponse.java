package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * data holds the members created by ProfileCreateRequest, merged by id into the stored group.
 */
public class ProfileCreateResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public GroupDetailResponse.GroupMember[] data;
}
