/*
 * Holds the fee calculation reply: data maps to DataBean. DataBean carries the totals (fee, actual
 * and repay amounts, each-period amount and fee, last pay date) and a details list with one
 * DetailsBean per period. Keys are bound through the corelib SerializedName annotation rather than
 * the Gson one, so the parsing of this class follows that library's mapping. Both beans are
 * Serializable and have getters and setters for every field.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.michael.corelib.internet.core.json.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 计算手续费接口响应类
 */
public class FeeResponse extends QuanZiResponseBase {
    /**
     * Null when the reply has no data object.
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
     * Serializable, as is DetailsBean, so a whole fee result including its schedule can be
     * serialized; the ArrayList type keeps the details field itself serializable.
     */
    public static class DataBean implements Serializable{
        /**
         * actualAmt : 0            //实际金额
         * details : [{"eachAmt":0,"payDate":"string","periodNo":"string"}]     //明细
         * eachAmt : 0                  //每期金额
         * eachFee : 0                  //每期手续费
         * fee : 0                      //手续费
         * orderId : string             //订单ID
         * payDate : string             //最后一期偿还日期
         * repayAmt : 0                 //最后要偿还金额
         */
        @SerializedName("actualAmt")
        private int actualAmt;
        /**
         * Amounts are held as ints, so only whole numbers fit.
         */
        @SerializedName("eachAmt")
        private int eachAmt;
        @SerializedName("eachFee")
        private int eachFee;
        @SerializedName("fee")
        private int fee;
        @SerializedName("orderId")
        private String orderId;
        /**
         * Kept as the raw string from the reply; no date parsing happens in this class.
         */
        @SerializedName("payDate")
        private String payDate;
        @SerializedName("repayAmt")
        private int repayAmt;
        /**
         * Null if the reply has no details key; otherwise one entry per period, each with its own
         * eachAmt, payDate and periodNo.
         */
        @SerializedName("details")
        private ArrayList<DetailsBean> details;

        public int getActualAmt() {
            return actualAmt;
        }

        public ArrayList<DetailsBean> getDetails() {
            return details;
        }

        public int getEachAmt() {
            return eachAmt;
        }

        public int getEachFee() {
            return eachFee;
        }

        public int getFee() {
            return fee;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayDate() {
            return payDate;
        }

        public int getRepayAmt() {
            return repayAmt;
        }

        public void setActualAmt(int actualAmt) {
            this.actualAmt = actualAmt;
        }

        public void setDetails(ArrayList<DetailsBean> details) {
            this.details = details;
        }

        public void setEachAmt(int eachAmt) {
            this.eachAmt = eachAmt;
        }

        public void setEachFee(int eachFee) {
            this.eachFee = eachFee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public void setRepayAmt(int repayAmt) {
            this.repayAmt = repayAmt;
        }

        /**
         * periodNo is kept as a string, so sorting on it compares text, e.g. "10" sorts before
         * "2".
         */
        public static class DetailsBean implements Serializable{
            /**
             * eachAmt : 0
             * payDate : string
             * periodNo : string
             */
            @SerializedName("eachAmt")
            private int eachAmt;
            @SerializedName("payDate")
            private String payDate;
            @SerializedName("periodNo")
            private String periodNo;

            public int getEachAmt() {
                return eachAmt;
            }

            public String getPayDate() {
                return payDate;
            }

            public String getPeriodNo() {
                return periodNo;
            }

            public void setEachAmt(int eachAmt) {
                this.eachAmt = eachAmt;
            }

            public void setPayDate(String payDate) {
                this.payDate = payDate;
            }

            public void setPeriodNo(String periodNo) {
                this.periodNo = periodNo;
            }
        }
    }
}
