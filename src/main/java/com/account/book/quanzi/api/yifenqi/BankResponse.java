/*
 * Gson fills data from the reply's "data" object, and its "bankList" array becomes BankListBean
 * entries; each getter returns its field as parsed.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to BankRequest.
 */
public class BankResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private DataBean data;

    /**
     * Null when the reply has no "data" object.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("bankList")
        private List<BankListBean> bankList;

        /**
         * Null when "bankList" is absent. The list itself is returned, not a copy, so a caller
         * that changes it changes it for every later caller.
         */
        public List<BankListBean> getBankList() {
            return bankList;
        }

        /**
         * bankCode is the bank's code sent as debitBank, bankName the name shown and sent as
         * bankName.
         */
        public static class BankListBean {
            @SerializedName("bankName")
            private String bankName;
            @SerializedName("bankCode")
            private String bankCode;

            public String getBankName() {
                return bankName;
            }

            public String getBankCode() {
                return bankCode;
            }
        }
    }
}
