package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * First step of the initial download: the user's personal books.
 */
@HttpMethod("GET")
public class PersonalBooksRequest extends TokenQuanZiRequest<PersonalBooksResponse> {
    @URLRequireParam("api_method")
    private String api_method = "personalexpensebooks";

    public PersonalBooksRequest() {
    }
}
