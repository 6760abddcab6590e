package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to CreateDayRequest.
 */
public class CreateDayResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public CreateDayData data;

    public CreateDayData getData() {
        return data;
    }

    public static class CreateDayData {
        /**
         * The number of days the user has been keeping accounts.
         */
        @SerializedName("dayCount")
        private int dayCount;

        public int getDayCount() {
            return dayCount;
        }
    }
}
