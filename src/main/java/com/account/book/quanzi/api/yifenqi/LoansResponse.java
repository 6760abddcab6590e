/*
 * Gson turns the reply's "data" array into a list of DataBean, one per loan record; each record is
 * read through plain getters.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to LoansRequest: one entry per loan record.
 */
public class LoansResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * Null when the reply has no "data"; otherwise the entries keep the order of the JSON array.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * status 1 and 4 are finished, 5 failed. amount is in cents, as in ProductsResponse.
     */
    public static class DataBean {
        /**
         * A status missing from the reply reads as 0, the Java default for an int.
         */
        @SerializedName("status")
        private int status;
        /**
         * An amount of 150000 is 1500.00 once divided by 100 for display.
         */
        @SerializedName("amount")
        private int amount;
        @SerializedName("applyDate")
        private String applyDate;
        @SerializedName("contractNo")
        private String contractNo;

        public int getStatus() {
            return status;
        }

        public int getAmount() {
            return amount;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public String getContractNo() {
            return contractNo;
        }
    }
}
