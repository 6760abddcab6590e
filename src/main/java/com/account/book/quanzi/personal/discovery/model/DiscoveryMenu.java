/*
 * Gson model of one menu entry; tab keeps its preset value when the JSON omits the key, since Gson
 * can call the no-argument constructor.
 */
package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

public class DiscoveryMenu {
    @SerializedName("title")
    public String title;
    @SerializedName("tab")
    public String tab = "进行";
    @SerializedName("url")
    public String url;
    @SerializedName("image")
    public String image;
}
