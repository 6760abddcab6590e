package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * data holds the group's currencies and a message shown under the list.
 */
public class GroupCurrenciesResponse extends QuanZiResponseBase {

    @SerializedName("data")
    public Data data;

    public static final class Data {
        /**
         * CurrencyCustomActivity drops the first entry before listing the rest, so the list starts
         * with the group's base currency.
         */
        @SerializedName("currencies")
        public Currency[] currencies;

        @SerializedName("message")
        public String message;
    }

    /**
     * Passed between screens as a Serializable extra and written to a file by CurrenciesManager.
     */
    public static final class Currency implements Serializable {
        @SerializedName("code")
        public String code;

        @SerializedName("name")
        public String name;

        @SerializedName("symbol")
        public String symbol;

        /**
         * Base-currency units per unit of this currency; screens show it per 100 units.
         */
        @SerializedName("exchangeRate")
        public double exchangeRate;

        /**
         * A value above 0 replaces exchangeRate; 0 means no custom rate is set.
         */
        @SerializedName("customExchangeRate")
        public double customExchangeRate;

        @SerializedName("isAccountingCurrency")
        public boolean isAccountingCurrency;
    }
}
