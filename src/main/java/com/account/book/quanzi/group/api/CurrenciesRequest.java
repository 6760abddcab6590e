package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiRequestBase;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches every currency a group book can take as its base currency. Unlike
 * GroupCurrenciesRequest it names no group, and no token is sent.
 */
@HttpMethod("GET")
public class CurrenciesRequest extends QuanZiRequestBase<CurrenciesResponse> {

    @URLRequireParam("api_method")
    private String api_method = "currencies";

    public CurrenciesRequest() {
    }
}
