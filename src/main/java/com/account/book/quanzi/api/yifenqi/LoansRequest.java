/*
 * A GET request with the fixed api_method "yfq/loan/loans" that sends only the token header; the
 * records come back in LoansResponse.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The user's loan records.
 */
@HttpMethod("GET")
public class LoansRequest extends TokenQuanZiRequest<LoansResponse> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/loan/loans";
}
