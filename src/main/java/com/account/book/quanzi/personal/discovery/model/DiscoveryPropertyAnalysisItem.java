/*
 * Gson model of one advice row; url is dispatched when its row is tapped.
 */
package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

public class DiscoveryPropertyAnalysisItem {
    @SerializedName("text")
    public String text;
    @SerializedName("url")
    public String url;
    @SerializedName("value")
    public String value;

    /**
     * Without an annotation, Gson still fills this from a JSON key named checked.
     */
    public boolean checked;
}
