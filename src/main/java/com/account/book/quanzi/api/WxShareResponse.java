package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to WxShareRequest.
 */
public class WxShareResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public WxShareResponseData data;

    public static class WxShareResponseData {
        /**
         * The invitation page for the group, valid for one day.
         */
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("qrcodeUrl")
        public String qrcodeUrl;
    }
}
