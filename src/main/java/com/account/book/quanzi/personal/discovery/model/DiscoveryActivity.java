/*
 * Gson model of an activity entry; the JSON key image fills imageUrl.
 */
package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

public class DiscoveryActivity {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("image")
    public String imageUrl;
}
