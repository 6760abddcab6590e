package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to AccountP2pSyncDetailRequest: the account's balances at syncTime (milliseconds) and its
 * funds.
 */
public class AccountP2pSyncDetailResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public SyncDetailData data;

    public static class SyncDetailData {
        @SerializedName("accountName")
        public String accountName;
        @SerializedName("balance")
        public double balance;
        @SerializedName("yesterdayEarn")
        public double yesterdayEarn;
        @SerializedName("investMoney")
        public double investMoney;
        @SerializedName("noInvestMoney")
        public double noInvestMoney;
        @SerializedName("syncTime")
        public long syncTime;
        /**
         * A summary amount and its label, shown as one extra row when there are no primary funds.
         */
        @SerializedName("amount")
        public double amount;
        @SerializedName("label")
        public String label;
        @SerializedName("primaryFunds")
        public FundListData[] primaryFunds;
        @SerializedName("secondaryFunds")
        public FundListData[] secondaryFunds;
    }

    /**
     * One row of the fund list. fundType 1 and 3 are fixed-term funds, shown with their expected
     * earning; the others show yesterday's earning. earnRate is a fraction (0.056 for 5.6%).
     */
    public static class FundListData {
        @SerializedName("type")
        public int type;
        @SerializedName("label")
        public String label;
        @SerializedName("amount")
        public double amount;
        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("fundType")
        public int fundType;
        @SerializedName("investMoney")
        public double investMoney;
        @SerializedName("earnRate")
        public double earnRate;
        @SerializedName("expectedEarning")
        public double expectedEarning;
        @SerializedName("yesterdayEarning")
        public double yesterdayEarning;
    }
}
