/*
 * Gson fills data from the reply; Data holds the page's expense entities, the hasNext flag and the
 * cursor to send in the next PersonalAccountExpensesRequest, and its getters return the parsed
 * fields themselves.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.google.gson.annotations.SerializedName;

/**
 * One page of an account's expenses. While hasNext is true the caller asks again with cursor.
 */
public class PersonalAccountExpensesResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("expenses")
        private AccountExpenseEntity[] entities;
        /**
         * A primitive, so Gson leaves it false when the reply omits it.
         */
        @SerializedName("hasNext")
        private boolean hasNext;
        @SerializedName("cursor")
        private String cursor;

        public AccountExpenseEntity[] getEntities() {
            return entities;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public String getCursor() {
            return cursor;
        }
    }
}
