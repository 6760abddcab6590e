/*
 * Gson model of a card; the JSON key id fills cardId, which close events refer to.
 */
package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

public class DiscoveryCard {
    @SerializedName("id")
    public int cardId;
    @SerializedName("closeable")
    public boolean closeable;
    @SerializedName("style")
    public int style;
}
