package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches the categories of one personal book, named only by the path.
 */
@HttpMethod("GET")
public class PersonalBookCategoriesRequest extends TokenQuanZiRequest<PersonalBookCategoriesResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public PersonalBookCategoriesRequest(String bookUuid) {
        this.api_method = "personalexpensebook/" + bookUuid + "/categories";
    }
}
