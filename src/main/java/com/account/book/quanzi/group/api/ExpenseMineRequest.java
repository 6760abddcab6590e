/*
 * Builds a token-authenticated GET for one group's expense list, with the group in the path and
 * the chosen filter sent as a parameter.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Lists a group's expenses. filter picks which: 1 mine, 2 deleted, 3 cleared, 4 all.
 */
@HttpMethod("GET")
public class ExpenseMineRequest extends TokenQuanZiRequest<ExpenseMineResponse> {

    /**
     * Set by the constructor; a group id of 42 gives group/42/expenses.
     */
    @URLRequireParam("api_method")
    private String api_method;

    /**
     * Sent as given with no range check.
     */
    @RequiredParam("filter")
    private int filter;

    public ExpenseMineRequest(String groupId, int filter) {
        this.api_method = "group/" + groupId + "/expenses";
        this.filter = filter;
    }
}
