/*
 * A fixed-path POST with no fields of its own; the reply is parsed only as QuanZiResponseBase, so
 * callers can check only the error.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Ends the session of the current token.
 */
@HttpMethod("POST")
public class LogOutRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    @URLRequireParam("api_method")
    private String api_method = "logout";
}
