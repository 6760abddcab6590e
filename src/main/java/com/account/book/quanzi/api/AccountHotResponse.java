package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to AccountHotRequest: the hot account types, in the order the grid shows them.
 */
public class AccountHotResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public AccountHotData[] data;

    public static class AccountHotData {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("finalUrl")
        public String finalUrl;
        @SerializedName("position")
        public int position;
        /**
         * True for a platform whose balances can be synced.
         */
        @SerializedName("hasSync")
        public boolean hasSync;
        @SerializedName("uuid")
        public String uuid;
        @SerializedName("h5Url")
        public String h5Url;
        @SerializedName("adImg")
        public String adImg;
        @SerializedName("adUrl")
        public String adUrl;
    }
}
