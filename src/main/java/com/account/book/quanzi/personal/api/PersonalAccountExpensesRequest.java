/*
 * Builds a GET for one page of an account's expenses: the account uuid goes into the path, while
 * cursor and limit are sent as required parameters.
 */
package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches one page of an account's expenses, paged like PersonalBookExpensesRequest.
 */
@HttpMethod("GET")
public class PersonalAccountExpensesRequest extends TokenQuanZiRequest<PersonalAccountExpensesResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    /**
     * Has no request annotation, so it is not sent; it is kept only for getAccountUuid.
     */
    private String accountUuid;

    /**
     * Null for the first page, then the cursor of the previous reply.
     */
    @RequiredParam("cursor")
    private String cursor;

    @RequiredParam("limit")
    private int limit;

    public PersonalAccountExpensesRequest(String accountUuid, String cursor, int limit) {
        this.api_method = "personalaccount/" + accountUuid + "/expenses";
        this.accountUuid = accountUuid;
        this.cursor = cursor;
        this.limit = limit;
    }

    public String getAccountUuid() {
        return accountUuid;
    }
}
