package com.account.book.quanzi.group.entity;

import com.account.book.quanzi.group.api.ExpenseCreateResponse;
import com.michael.corelib.internet.core.RequestBase;

/**
 * Carries a commit's request and its reply to the main-thread handler, so the handler can drop
 * replies to requests that are no longer pending. response is null when the request failed.
 */
public class MessageObject {
    public RequestBase request;
    public ExpenseCreateResponse response;

    public MessageObject(RequestBase request, ExpenseCreateResponse response) {
        this.request = request;
        this.response = response;
    }
}
