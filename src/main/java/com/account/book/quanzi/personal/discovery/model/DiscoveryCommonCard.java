package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

/**
 * Card of styles 1 to 4 and 1003. target is opened by a tap on the card, buttonTarget by its
 * button.
 */
public class DiscoveryCommonCard extends DiscoveryCard {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("buttonText")
    public String buttonText;
    @SerializedName("url")
    public String url;
    @SerializedName("target")
    public String target;
    @SerializedName("buttonTarget")
    public String buttonTarget;
}
