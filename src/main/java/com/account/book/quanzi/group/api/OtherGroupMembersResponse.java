package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * data is an array of members from the user's other groups.
 */
public class OtherGroupMembersResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public Data[] data;

    public static final class Data {
        /**
         * Sent back as the prototypeId of the person created from this member.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("mobile")
        public String mobile;

        /**
         * Name of the group this member comes from.
         */
        @SerializedName("groupName")
        public String groupName;

        /**
         * True when the member is already in the requested group.
         */
        @SerializedName("added")
        public boolean added;
    }
}
