package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reads the order of books and groups stored on the server; ExpenseBookOrderRequestPOST stores it.
 */
@HttpMethod("GET")
public class ExpenseBookOrderRequestGET extends TokenQuanZiRequest<ExpenseBookOrderResponse> {
    @URLRequireParam("api_method")
    private String api_method = "expensebookorder";
}
