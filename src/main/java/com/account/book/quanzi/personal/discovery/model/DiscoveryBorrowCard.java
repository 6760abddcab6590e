package com.account.book.quanzi.personal.discovery.model;

import com.google.gson.annotations.SerializedName;

/**
 * Card of style 1001: one borrow entry. status is empty when there is nothing to flag; a status
 * containing 已逾期 is shown in red.
 */
public class DiscoveryBorrowCard extends DiscoveryCard {
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("status")
    public String status;
    @SerializedName("amount")
    public double amount;
    @SerializedName("dueDate")
    public String dueDate;
    @SerializedName("remark")
    public String remark;
}
