/*
 * Holds the reply to an instalment repayment detail query: Gson maps data into DataBean. DataBean
 * keeps the per-period fee, the total repay amount and a details list of DetailsBean, one per
 * period. The response class and both nested beans are Serializable, so the class and its data
 * graph can be serialized together.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 查询分期还款详情返回类
 */
public class FenqiDetailsResponse extends QuanZiResponseBase implements Serializable{
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        @SerializedName("eachFee")
        private int eachFee;
        @SerializedName("repayAmt")
        private int repayAmt;
        /**
         * Declared as List; Gson fills it with an ArrayList, which keeps the Serializable bean
         * working. It stays null when the reply lacks details.
         */
        @SerializedName("details")
        private List<DetailsBean> details;

        public List<DetailsBean> getDetails() {
            return details;
        }

        public int getEachFee() {
            return eachFee;
        }

        public int getRepayAmt() {
            return repayAmt;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public void setEachFee(int eachFee) {
            this.eachFee = eachFee;
        }

        public void setRepayAmt(int repayAmt) {
            this.repayAmt = repayAmt;
        }

        public static class DetailsBean implements Serializable{

            @SerializedName("eachAmt")
            private int eachAmt;
            @SerializedName("payDate")
            private String payDate;
            /**
             * Same three keys as the DetailsBean in FeeResponse, but mapped with the Gson
             * annotation; periodNo stays a string.
             */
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
