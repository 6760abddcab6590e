package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Removes the mobile number from the current account.
 */
@HttpMethod("POST")
public class UnbindMobileRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    @URLRequireParam("api_method")
    private String api_method = "profile/unbind/mobile";
}
