/*
 * Models the reply to the sync request. Gson fills Data with the author, one BookSync per book and
 * a single AccountSync. Each book section and the account section carries its own dataRevision and
 * its own error field, alongside the base response. The per-book fields use the same JSON keys the
 * request writes, including detail for the book entity.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ExpenseBookSyncResponse extends QuanZiResponseBase {
    @SerializedName("data")
    public Data data;

    /**
     * Books arrive as an array here, whereas the request side uses a List; Arrays.toString prints
     * them in toString.
     */
    public class Data implements Serializable {
        @SerializedName("author")
        public String author;
        @SerializedName("bookSyncs")
        public BookSync[] bookSyncs;
        @SerializedName("accountSync")
        public AccountSync accountSync;

        @Override
        public String toString() {
            return "CommentData{" +
                    "author='" + author + '\'' +
                    ", bookSyncs=" + Arrays.toString(bookSyncs) +
                    ", accountSyncs=" + accountSync +
                    '}';
        }
    }

    public class BookSync implements Serializable {
        @SerializedName("dataRevision")
        public String dataRevision;
        @SerializedName("bookUuid")
        public String bookUuid;
        @SerializedName("expenses")
        public ExpenseEntity[] expenses;
        @SerializedName("detail")
        public BookEntity book;
        @SerializedName("categories")
        public CategoryEntity[] categories;
        @SerializedName("members")
        public MemberEntity[] members;
        /**
         * Per-book error; it stays null when this book's section has no error key.
         */
        @SerializedName("error")
        public QuanZiResponseBase.Error error;

        @Override
        public String toString() {
            return "BookSync{" +
                    "dataRevision='" + dataRevision + '\'' +
                    ", bookUuid='" + bookUuid + '\'' +
                    ", expenses=" + Arrays.toString(expenses) +
                    ", book=" + book +
                    ", categories=" + Arrays.toString(categories) +
                    ", members=" + Arrays.toString(members) +
                    ", error=" + error +
                    '}';
        }
    }

    /**
     * Uses Lists where BookSync uses arrays; Gson fills either kind from a JSON array.
     */
    public class AccountSync implements Serializable {
        @SerializedName("dataRevision")
        public String dataRevision;
        /**
         * Error for the account section only, independent of any per-book error.
         */
        @SerializedName("error")
        public QuanZiResponseBase.Error error;
        @SerializedName("accounts")
        public List<AccountEntity> accounts;
        @SerializedName("expenses")
        public List<AccountExpenseEntity> expenses;

        @Override
        public String toString() {
            return "AccountSync{" +
                    "dataRevision='" + dataRevision + '\'' +
                    ", error=" + error +
                    ", accounts=" + accounts +
                    ", expenses=" + expenses +
                    '}';
        }
    }
}
