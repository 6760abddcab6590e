package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to ProductsRequest: the instalment products offered for the order; the first is the
 * default.
 */
public class ProductsResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("productList")
        private ArrayList<ProductListBean> productList;

        public ArrayList<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * productNo and periods are what FeeRequest and ApplyRequest send. periodUnit is D, W or M
         * (days, weeks, months); any other unit reads as years. minAmount and maxAmount are in
         * cents.
         */
        public static class ProductListBean {
            @SerializedName("productNo")
            private String productNo;
            @SerializedName("periods")
            private String periods;
            @SerializedName("periodUnit")
            private String periodUnit;
            @SerializedName("minAmount")
            private int minAmount;
            @SerializedName("maxAmount")
            private int maxAmount;

            public String getProductNo() {
                return productNo;
            }

            public String getPeriods() {
                return periods;
            }

            public String getPeriodUnit() {
                return periodUnit;
            }

            public int getMinAmount() {
                return minAmount;
            }

            public int getMaxAmount() {
                return maxAmount;
            }
        }
    }
}
