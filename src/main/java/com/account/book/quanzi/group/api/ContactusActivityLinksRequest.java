package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiRequestBase;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Fetches the link list shown on the about page. It needs no login, so no token is sent.
 */
@HttpMethod("GET")
public class ContactusActivityLinksRequest extends QuanZiRequestBase<ContactusActivityLinksResponse> {

    @URLRequireParam("api_method")
    private String api_method = "contactus/activitylinks";

    public ContactusActivityLinksRequest() {
    }
}
