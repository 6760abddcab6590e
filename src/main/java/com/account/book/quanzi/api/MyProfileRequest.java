/*
 * A fixed-path GET with no parameters of its own, built on TokenQuanZiRequest and answered by
 * MyProfileResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The logged-in user's own profile.
 */
@HttpMethod("GET")
public class MyProfileRequest extends TokenQuanZiRequest<MyProfileResponse> {
    @URLRequireParam("api_method")
    private String api_method = "profile";
}
