/*
 * Models the reply that reports a vip state. Gson fills data with an int vipState plus start and
 * expire times, which are kept as strings exactly as the server sends them.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

public class CheckVipStateResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public VipStateInfo data;

    public VipStateInfo getData() {
        return data;
    }

    /**
     * Static nested class with public fields, so the getters and direct field access return the
     * same values.
     */
    public static class VipStateInfo {
        @SerializedName("vipState")
        public int vipState;
        @SerializedName("expireTime")
        public String expireTime;
        @SerializedName("startTime")
        public String startTime;

        public int getVipState() {
            return vipState;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
