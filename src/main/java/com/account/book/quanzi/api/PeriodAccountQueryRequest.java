/*
 * A GET whose path is built once in the constructor from the book id: book id b1 gives
 * personalexpensebook/b1/tasks. The reply is read as PeriodAccountResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Lists a book's recurring-entry tasks, the ones PeriodCreateRequest makes.
 */
@HttpMethod("GET")
public class PeriodAccountQueryRequest extends TokenQuanZiRequest<PeriodAccountResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public PeriodAccountQueryRequest(String bookId) {
        this.api_method = "personalexpensebook/" + bookId + "/tasks";
    }
}
