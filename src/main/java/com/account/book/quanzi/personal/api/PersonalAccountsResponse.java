package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.google.gson.annotations.SerializedName;

public class PersonalAccountsResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("accounts")
        private AccountEntity[] accounts;
        /**
         * Stored as the account data revision, the value the account part of the sync sends back.
         */
        @SerializedName("dataRevision")
        private String revision;

        public AccountEntity[] getAccounts() {
            return accounts;
        }

        public String getRevision() {
            return revision;
        }
    }
}
