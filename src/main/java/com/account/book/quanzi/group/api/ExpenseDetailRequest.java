package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches one group expense with its payers and members. The expense is named only by the path.
 */
@HttpMethod("GET")
public class ExpenseDetailRequest extends TokenQuanZiRequest<ExpenseDetailResponse> {

    @URLRequireParam("api_method")
    private String api_method;

    public ExpenseDetailRequest(String expenseId) {
        this.api_method = "expense/" + expenseId;
    }
}
