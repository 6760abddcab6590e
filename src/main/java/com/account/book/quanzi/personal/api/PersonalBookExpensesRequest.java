package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches one page of a personal book's expenses. cursor is null for the first page and then the
 * cursor of the previous reply; limit is the page size (the caller passes 500).
 */
@HttpMethod("GET")
public class PersonalBookExpensesRequest extends TokenQuanZiRequest<PersonalBookExpensesResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    private String bookUuid;

    @RequiredParam("cursor")
    private String cursor;

    @RequiredParam("limit")
    private int limit;

    public PersonalBookExpensesRequest(String bookUuid, String cursor, int limit) {
        this.api_method = "personalexpensebook/" + bookUuid + "/expenses";
        this.bookUuid = bookUuid;
        this.cursor = cursor;
        this.limit = limit;
    }

    public String getBookUuid() {
        return bookUuid;
    }
}
