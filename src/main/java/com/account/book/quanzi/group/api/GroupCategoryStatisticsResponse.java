/*
 * Holds the server's answer for one category's statistics. Gson fills data with the matching
 * expenses, reusing ExpenseDetailResponse.ExpenseDetail, and a CategoryStat summary.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupCategoryStatisticsResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("expenses")
        public ExpenseDetailResponse.ExpenseDetail[] expenses;
        @SerializedName("categoryStat")
        public CategoryStat categoryStat;
    }

    public final class CategoryStat implements Serializable {
        /**
         * Declared as a String here, while the other classes hold categoryId as an int.
         */
        @SerializedName("categoryId")
        public String categoryId;
        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("expenseCount")
        public int expenseCount;
        @SerializedName("sum")
        public double sum;
        /**
         * Stored as the server sends it; no scaling is applied here.
         */
        @SerializedName("percent")
        public double percent;
    }
}
