package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Description:会员兑换返回对象
 */
public class VipResponse extends QuanZiResponseBase {
    /**
     * This stays null when the reply has no data member.
     */
    @SerializedName("data")
    public VipInfo data;
    public VipInfo getData() {
        return data;
    }
    //会员兑换详情
    public static class VipInfo {
        public int getExchangeResult() {
            return exchangeResult;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        /**
         * 1 exchanged, 2 not enough score, 3 VIP already runs over two years. Only this member is
         * parsed as an int; startTime and expireTime are kept as the raw strings from the reply.
         */
        @SerializedName("exchangeResult")
        public int exchangeResult;

        @SerializedName("startTime")
        public String startTime;

        @SerializedName("expireTime")
        public String expireTime;

    }

}
