package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.google.gson.annotations.SerializedName;

/**
 * data is an array of members in the shape the sync uses.
 */
public class PersonalBookMembersResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private MemberEntity[] memberEntities;

    public MemberEntity[] getMemberEntities() {
        return memberEntities;
    }
}
