package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.entity.Statistics;
import com.google.gson.annotations.SerializedName;

/**
 * data holds the total and one record per category, each record in the Statistics shape
 * (categoryId, categoryName, sum, percent, expenseCount).
 */
public class GroupStatisticsResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public Data data;

    public static final class Data {
        @SerializedName("sum")
        public double sum;

        @SerializedName("records")
        public Statistics[] records;
    }
}
