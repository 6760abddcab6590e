/*
 * A POST whose path names both the book and the task, so it carries no other fields: book b1 and
 * task 5 give personalexpensebook/b1/task/5/delete.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Deletes one recurring-entry task of a book.
 */
@HttpMethod("POST")
public class PeriodDelRequest extends TokenQuanZiRequest<CommonResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public PeriodDelRequest(String bookId, int taskId) {
        this.api_method = "personalexpensebook/" + bookId + "/task/" + taskId + "/delete";
    }
}
