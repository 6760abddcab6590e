package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * Callers take a non-null data as success, so the reply carries the saved expense.
 */
public class ExpenseCreateResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public ExpenseDetailResponse.ExpenseDetail data;
}
