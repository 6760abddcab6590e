/*
 * A POST request with the fixed api_method "startup", carrying the saved login token in its
 * header; the reply is read as a CommonResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reports an app start.
 */
@HttpMethod("POST")
public class StartUpRequest extends TokenQuanZiRequest<CommonResponse> {
    @URLRequireParam("api_method")
    private String api_method = "startup";
}
