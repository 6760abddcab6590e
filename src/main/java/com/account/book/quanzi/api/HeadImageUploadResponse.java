package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an avatar upload (profile/avatar/upload): the uploaded image's URL.
 */
public class HeadImageUploadResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public HeadImageData data;

    public static class HeadImageData {
        @SerializedName("url")
        public String url;
    }
}
