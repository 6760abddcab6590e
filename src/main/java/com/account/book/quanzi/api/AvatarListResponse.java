package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to AvatarRequest: one entry per category tab, each with its avatars.
 */
public class AvatarListResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data[] data;

    public static class Data {
        @SerializedName("category")
        public String category;
        @SerializedName("avatars")
        public Avatar[] avatars;
    }

    /**
     * id is what ProfileUpdateRequest sends as avatarId; url230 is the smaller image. needvip
     * avatars may be picked by VIP users only.
     */
    public static class Avatar {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
        @SerializedName("url230")
        public String url230;
        @SerializedName("needvip")
        public boolean needvip;
    }
}
