package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The card of one group member, named in the path as in ProfileAliasRequest.
 */
@HttpMethod("GET")
public class ProfileRequest extends TokenQuanZiRequest<ProfileResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public ProfileRequest(String memberId) {
        this.api_method = "person/" + memberId;
    }
}
