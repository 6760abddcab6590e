package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The configuration of the finance and loan entry buttons; callers cache it in preferences.
 */
@HttpMethod("GET")
public class BtnRequest extends TokenQuanZiRequest<BtnResponse> {
    @URLRequireParam("api_method")
    private String api_method = "config/buttons";
}
