/*
 * Gson shape of an invite reply: data carries the invite URL and a QR code URL, read from the keys
 * inviteurl and qrcodeurl.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

public class BookInviteurlResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("inviteurl")
        public String inviteUrl;
        @SerializedName("qrcodeurl")
        public String qrCodeUrl;
    }
}
