package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * First step of the initial account download: the user's accounts and their data revision.
 */
@HttpMethod("GET")
public class PersonalAccountsRequest extends TokenQuanZiRequest<PersonalAccountsResponse> {
    @URLRequireParam("api_method")
    private String api_method = "personalaccounts";

    public PersonalAccountsRequest() {
    }
}
