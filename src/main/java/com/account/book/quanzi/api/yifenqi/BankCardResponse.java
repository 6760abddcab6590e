package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to BankCardRequest: the loan order the debit card was saved to. A null data means the error is set.
 */
public class BankCardResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("orderId")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
