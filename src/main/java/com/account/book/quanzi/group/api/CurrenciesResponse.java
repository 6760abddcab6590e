package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

/**
 * data is a plain array of currencies, in the shape GroupCurrenciesResponse uses.
 */
public class CurrenciesResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public GroupCurrenciesResponse.Currency[] currencies;
}
