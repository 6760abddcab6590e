package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Card of style 1002: a monthly repayment reminder and the accounts it covers. repayDay is the day
 * of the month, 1 to 31.
 */
public class DiscoveryRepayRemind extends DiscoveryCard {
    @SerializedName("remindId")
    public String remindId;
    @SerializedName("title")
    public String title;
    @SerializedName("highlighted")
    public boolean highlighted;
    @SerializedName("repayDay")
    public int repayDay;
    @SerializedName("accounts")
    public List<DiscoveryAccount> accounts;
}
