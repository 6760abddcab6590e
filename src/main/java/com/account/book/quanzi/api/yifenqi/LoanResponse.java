/*
 * Maps the server's loan reply onto Java objects through Gson. The loan details sit in the nested
 * DataBean read from the JSON key data, next to whatever fields QuanZiResponseBase declares. Gson
 * fills the fields directly by their @SerializedName keys through reflection, so the getters and
 * setters exist only for callers.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoanResponse extends QuanZiResponseBase {

    /**
     * Stays null when the reply has no data key or holds JSON null there, so callers must check it
     * before reading any amount.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so a parsed loan record can be passed on in Java-serialized form. All of its
     * fields are int or String, so it needs no custom serialization.
     */
    public static class DataBean implements Serializable {

        /**
         * The amounts, the fee, periods and status are int. Gson stops with a parse error on a
         * fractional number such as 100.5. A missing key leaves the value at 0, which cannot be
         * told apart from a real zero.
         */
        @SerializedName("actualAmt") private int actualAmt;
        @SerializedName("applyAmt") private int applyAmt;
        @SerializedName("lenUnit") private String lenUnit;
        /**
         * Kept as the raw string from the reply, because no date parsing happens in this class.
         */
        @SerializedName("applyDate") private String applyDate;
        @SerializedName("fee") private int fee;
        @SerializedName("mobile") private String mobile;
        @SerializedName("orderId") private String orderId;
        @SerializedName("applicant") private String applicant;
        @SerializedName("periods") private int periods;
        @SerializedName("repayAmt") private int repayAmt;
        @SerializedName("debitCard") private String debitCard;
        /**
         * The key must match the server's spelling constractStatus exactly. Changing the spelling
         * in the annotation alone would leave the field at 0 after every parse.
         */
        @SerializedName("constractStatus") private int constractStatus;

        public int getActualAmt() {
            return actualAmt;
        }

        public int getApplyAmt() {
            return applyAmt;
        }

        public String getLenUnit() {
            return lenUnit;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public int getFee() {
            return fee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getApplicant() {
            return applicant;
        }

        public int getPeriods() {
            return periods;
        }

        public int getRepayAmt() {
            return repayAmt;
        }

        public String getDebitCard() {
            return debitCard;
        }

        public int getConstractStatus() {
            return constractStatus;
        }

        public void setActualAmt(int actualAmt) {
            this.actualAmt = actualAmt;
        }

        public void setApplyAmt(int applyAmt) {
            this.applyAmt = applyAmt;
        }

        public void setLenUnit(String lenUnit) {
            this.lenUnit = lenUnit;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public void setRepayAmt(int repayAmt) {
            this.repayAmt = repayAmt;
        }

        public void setDebitCard(String debitCard) {
            this.debitCard = debitCard;
        }

        public void setConstractStatus(int constractStatus) {
            this.constractStatus = constractStatus;
        }
    }
}
