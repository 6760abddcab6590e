package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One card as sent: type picks the card class (1-4 and 1003 DiscoveryCommonCard, 1001
 * DiscoveryBorrowCard, 1002 DiscoveryRepayRemind) and data is that card's JSON object.
 */
public class DiscoveryCardResponse {
    @SerializedName("type")
    public int type;
    @SerializedName("data")
    public JsonObject data;
}
