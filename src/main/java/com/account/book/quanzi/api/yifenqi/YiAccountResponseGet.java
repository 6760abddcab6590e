/*
 * Gson maps the reply's "data" object onto DataBean, one string per JSON key of the same name. The
 * getters return the values as received, so they can prefill the account form that
 * YiAccountRequestPost submits.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to YiAccountRequestGet: the account fields of YiAccountRequestPost, unmasked; null data
 * when none were saved.
 */
public class YiAccountResponseGet extends QuanZiResponseBase {
    @SerializedName("data")
    private DataBean data;

    /**
     * Null when no account details were saved, so check it before calling any DataBean getter.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("applicant")
        private String applicant;
        @SerializedName("certNo")
        private String certNo;
        /**
         * Holds the bankCode of a BankResponse entry, with that entry's bankName in the bankName
         * field below; matching on the code finds the entry to preselect.
         */
        @SerializedName("debitBank")
        private String debitBank;
        @SerializedName("debitCard")
        private String debitCard;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("bankName")
        private String bankName;

        /**
         * A key missing from the saved record leaves its field null, so each getter may return
         * null.
         */
        public String getApplicant() {
            return applicant;
        }

        public String getCertNo() {
            return certNo;
        }

        public String getDebitBank() {
            return debitBank;
        }

        public String getDebitCard() {
            return debitCard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
