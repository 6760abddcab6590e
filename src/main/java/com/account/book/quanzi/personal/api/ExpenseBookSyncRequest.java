/*
 * Builds the POST body for a personal expense book sync. Callers fill BookSync and AccountSync
 * objects through their setters and pass them, along with an author, to the constructor or the
 * request's setters. toJsonString turns these into a JSON object by calling each entity's
 * toJsonObject, and getHttpEntity wraps that text as a UTF-8 string entity. The api_method value
 * goes into the URL, not the body.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * The type parameter names ExpenseBookSyncResponse as the class the reply is read into.
 */
@HttpMethod("POST")
public class ExpenseBookSyncRequest extends TokenQuanZiRequest<ExpenseBookSyncResponse> {
    @URLRequireParam("api_method")
    private String api_method = "personalexpensebook/syncV5";
    private String author;
    private List<BookSync> bookSyncs;
    private AccountSync accountSync = null;

    /**
     * Leaves author, bookSyncs and accountSync null. The two setters must be called before
     * getHttpEntity or toJsonString; author has no setter and stays null here.
     */
    public ExpenseBookSyncRequest(){

    }
    public ExpenseBookSyncRequest(String author, List<BookSync> bookSyncs, AccountSync accountSync){
        this.author = author;
        this.bookSyncs = bookSyncs;
        this.accountSync = accountSync;
    }


    @Override
    public HttpEntity getHttpEntity() {
        HttpEntity entity = null;
        // If the UTF-8 encoding is rejected, the exception is only printed and null is returned as
        // the entity.
        try {
            entity = new StringEntity(toJsonString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public AccountSync getAccountSync() {
        return accountSync;
    }

    public List<BookSync> getBookSyncs() {
        return bookSyncs;
    }

    public void setAccountSync(AccountSync accountSync) {
        this.accountSync = accountSync;
    }

    public void setBookSyncs(List<BookSync> bookSyncs) {
        this.bookSyncs = bookSyncs;
    }

    @Override
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("author",author);
        JsonArray bookSyncsJson = new JsonArray();
        for (BookSync item : bookSyncs){
            bookSyncsJson.add(item.toJsonObject());
        }
        jsonObject.add("bookSyncs",bookSyncsJson);
        jsonObject.add("accountSync",accountSync.toJsonObject());
        return new Gson().toJson(jsonObject);
    }

    /**
     * Account-side payload: a revision marker plus account and account-expense entities. Either
     * list may be null, in which case it is written as an empty array.
     */
    public static class AccountSync{
        private String dataRevision;
        private List<AccountEntity> accounts;
        private List<AccountExpenseEntity> expenses;

        /**
         * Builds {dataRevision, accounts: [...], expenses: [...]}, and both arrays are always
         * present.
         */
        public JsonObject toJsonObject(){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("dataRevision",dataRevision);

            JsonArray accountsJson = new JsonArray();
            if(accounts != null) {
                for (AccountEntity item : accounts) {
                    accountsJson.add(item.toJsonObject());
                }
            }
            jsonObject.add("accounts",accountsJson);

            JsonArray expensesJson = new JsonArray();
            if(expenses != null) {
                for (AccountExpenseEntity item : expenses) {
                    expensesJson.add(item.toJsonObject());
                }
            }
            jsonObject.add("expenses",expensesJson);
            return jsonObject;
        }

        public void setDataRevision(String dataRevision) {
            this.dataRevision = dataRevision;
        }

        public void setAccounts(List<AccountEntity> accounts) {
            this.accounts = accounts;
        }

        public void setExpenses(List<AccountExpenseEntity> expenses) {
            this.expenses = expenses;
        }

        @Override
        public String toString() {
            // Returns the same JSON that is sent on the wire, so logged output matches the request
            // body.
            return new Gson().toJson(toJsonObject());
        }
    }

    /**
     * Per-book payload. Unlike AccountSync, the expenses, members and categories lists are
     * iterated without null checks, so each must be set before toJsonObject runs; an empty list is
     * fine. book is optional.
     */
    public static class BookSync{
        private String dataRevision;
        private String bookUuid;

        private List<ExpenseEntity> expenses = null;
        private BookEntity book = null;
        private List<CategoryEntity> categories = null;
        private List<MemberEntity> members = null;

        public JsonObject toJsonObject(){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("dataRevision",dataRevision);
            jsonObject.addProperty("bookUuid",bookUuid);

            // With no book set, the detail key is left out entirely rather than written as null.
            if (book != null){
                jsonObject.add("detail",book.toJsonObject());
            }

            // Arrays are written in the order expenses, members, categories; the resulting object
            // also carries dataRevision and bookUuid.
            JsonArray expensesJson = new JsonArray();
            for(ExpenseEntity item : expenses){
                expensesJson.add(item.toJsonObject());
            }
            jsonObject.add("expenses", expensesJson);

            JsonArray membersJson = new JsonArray();
            for (MemberEntity item : members){
                membersJson.add(item.toJsonObject());
            }
            jsonObject.add("members",membersJson);

            JsonArray categoriesJson =  new JsonArray();
            for (CategoryEntity item : categories){
                categoriesJson.add(item.toJsonObject());
            }
            jsonObject.add("categories",categoriesJson);
            return jsonObject;
        }

        public void setBook(BookEntity book) {
            this.book = book;
        }

        public void setDataRevision(String dataRevision) {
            this.dataRevision = dataRevision;
        }

        public void setExpenses(List<ExpenseEntity> expenses) {
            this.expenses = expenses;
        }

        public void setBookUuid(String bookUuid) {
            this.bookUuid = bookUuid;
        }

        public void setCategories(List<CategoryEntity> categories) {
            this.categories = categories;
        }

        public void setMembers(List<MemberEntity> members) {
            this.members = members;
        }

        @Override
        public String toString() {
            return new Gson().toJson(toJsonObject());
        }
    }
}
