/*
 * Gson model holding a single boolean read from the JSON key result.
 */
package com.account.book.quanzi.model;

import com.google.gson.annotations.SerializedName;

public class DiscoveryDot {
    @SerializedName("result")
    public boolean result;
}
