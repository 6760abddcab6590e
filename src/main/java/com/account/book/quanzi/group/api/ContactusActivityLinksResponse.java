package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * data is an array of links, each with the text of its row and the url it opens.
 */
public class ContactusActivityLinksResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public Data[] data;

    public static final class Data {
        @SerializedName("text")
        public String text;
        @SerializedName("url")
        public String url;
    }
}
