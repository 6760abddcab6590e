package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to SplashAdRequest. SplashActivity caches it and picks one ad at random on the next
 * launch.
 */
public class SplashAdResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public List<SplashAdData> data;

    /**
     * type 0 is an image ad shown for duration milliseconds, type 1 the welcome view. The ad runs
     * between startTime and endTime, both epoch milliseconds.
     */
    public static class SplashAdData {
        @SerializedName("id")
        public int id;
        @SerializedName("type")
        public int type;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("linkUrl")
        public String linkUrl;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("duration")
        public long duration;
    }
}
