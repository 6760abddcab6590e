package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The hot account types shown at the top of the account type grid.
 */
@HttpMethod("GET")
public class AccountHotRequest extends TokenQuanZiRequest<AccountHotResponse> {
    @URLRequireParam("api_method")
    private String api_method = "account/hot";
}
