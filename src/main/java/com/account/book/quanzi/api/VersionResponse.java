package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to VersionRequest: the newest version of the app for the channel.
 */
public class VersionResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public VersionData data;

    public static class VersionData {
        /**
         * Dot-separated numbers, such as "2.4.0"; compared part by part with the installed version.
         */
        @SerializedName("versionName")
        public String versionName;
        @SerializedName("downloadUrl")
        public String downloadUrl;
        /**
         * The text of the update dialog's cancel button.
         */
        @SerializedName("cancelText")
        public String cancelText;
    }
}
