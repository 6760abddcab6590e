/*
 * Gson fills this from the reply of AdvertisementTipsRequest, matching each field by its
 * SerializedName; the nested Data fields are private and read only through their getters, and
 * nothing in the class writes them.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

public class AdvertisementTipsResponse extends QuanZiResponseBase {
    /**
     * Gson leaves this null when the reply carries no data, so check it before calling Data's
     * getters.
     */
    @SerializedName("data")
    public Data data;

    public static class Data {
        /**
         * Sent back by AdvertisementTipsCloseRequest when the user closes the tip.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("imageUrl")
        private String imageUrl;
        /**
         * Page opened when the tip is tapped.
         */
        @SerializedName("webUrl")
        private String webUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
