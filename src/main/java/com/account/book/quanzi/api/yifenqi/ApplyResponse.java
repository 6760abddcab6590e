/*
 * Holds the reply to the instalment application: Gson maps the data object of the reply into
 * DataBean, whose fields mirror the keys listed in its comment. Money amounts and the period count
 * arrive as ints, while dates, names and card data stay strings. This is the reverse of
 * ApplyRequest, where every value is sent as a string. Setters sit alongside the getters, so code
 * can also build or alter a DataBean by hand.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;
import com.michael.corelib.internet.core.annotations.HttpMethod;

import java.io.Serializable;

/**
 * 申请分期信息上传接口返回类
 */
@HttpMethod("POST")
public class ApplyResponse extends QuanZiResponseBase {
    /**
     * Stays null when the reply carries no data key, so callers must check it before reading the
     * bean.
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
     * Serializable so the parsed result can be passed on through Java serialization; every field
     * is a primitive or a String, which keeps that valid.
     */
    public static class DataBean implements Serializable{
        /**
         * actualAmt : 0
         * applicant : string
         * applyAmt : 0
         * applyDate : string
         * constractStatus : 0
         * debitCard : string
         * fee : 0
         * lenUnit : string
         * mobile : string
         * orderId : string
         * periods : 0
         * repayAmt : 0
         */
        @SerializedName("actualAmt")
        private int actualAmt;
        @SerializedName("applicant")
        private String applicant;
        /**
         * Gson reads this as an int, so the reply must carry a whole number within int range here
         * and in the other int fields; a value with a fraction fails the parse.
         */
        @SerializedName("applyAmt")
        private int applyAmt;
        @SerializedName("applyDate")
        private String applyDate;
        /**
         * The key is spelled constractStatus; the field may be renamed, but the annotation value
         * must still match the server key.
         */
        @SerializedName("constractStatus")
        private int constractStatus;
        @SerializedName("debitCard")
        private String debitCard;
        @SerializedName("fee")
        private int fee;
        @SerializedName("lenUnit")
        private String lenUnit;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("orderId")
        private String orderId;
        @SerializedName("periods")
        private int periods;
        /**
         * As with every field here, a key absent from the reply leaves the default: 0 for ints and
         * null for strings.
         */
        @SerializedName("repayAmt")
        private int repayAmt;

        public int getActualAmt() {
            return actualAmt;
        }

        public String getApplicant() {
            return applicant;
        }

        public int getApplyAmt() {
            return applyAmt;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public int getConstractStatus() {
            return constractStatus;
        }

        public String getDebitCard() {
            return debitCard;
        }

        public int getFee() {
            return fee;
        }

        public String getLenUnit() {
            return lenUnit;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPeriods() {
            return periods;
        }

        public int getRepayAmt() {
            return repayAmt;
        }

        public void setActualAmt(int actualAmt) {
            this.actualAmt = actualAmt;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }

        public void setApplyAmt(int applyAmt) {
            this.applyAmt = applyAmt;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public void setConstractStatus(int constractStatus) {
            this.constractStatus = constractStatus;
        }

        public void setDebitCard(String debitCard) {
            this.debitCard = debitCard;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setLenUnit(String lenUnit) {
            this.lenUnit = lenUnit;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public void setRepayAmt(int repayAmt) {
            this.repayAmt = repayAmt;
        }
    }
}
