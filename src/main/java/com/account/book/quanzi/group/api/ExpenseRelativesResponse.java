package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike ExpenseMineResponse, data is the expense array itself, not an object holding it.
 */
public class ExpenseRelativesResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public ExpenseMineResponse.ExpenseMineData[] data;
}
