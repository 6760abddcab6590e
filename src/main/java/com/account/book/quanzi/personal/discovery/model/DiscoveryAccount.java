package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

/**
 * One account row of a repayment reminder. type and subtype are the account type codes that
 * AccountAttributeController maps to an icon.
 */
public class DiscoveryAccount {
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("amount")
    public double amount;
    @SerializedName("type")
    public int type;
    @SerializedName("subtype")
    public int subtype;
}
