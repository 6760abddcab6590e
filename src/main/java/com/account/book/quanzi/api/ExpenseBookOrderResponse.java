package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to both ExpenseBookOrderRequestGET and ExpenseBookOrderRequestPOST: the stored order.
 */
public class ExpenseBookOrderResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public BookOrderData data;

    public static class BookOrderData {
        /**
         * Group ids and book uuids, comma-separated, in display order: what the POST sent as
         * orderInfo.
         */
        @SerializedName("bookOrder")
        public String bookOrder;
    }
}
