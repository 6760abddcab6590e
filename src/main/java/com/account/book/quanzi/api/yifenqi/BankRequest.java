/*
 * A GET request with the fixed api_method "yfq/bank/banks" and no parameters besides the token
 * header; the banks come back in BankResponse.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The banks a debit card may belong to.
 */
@HttpMethod("GET")
public class BankRequest extends TokenQuanZiRequest<BankResponse> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/bank/banks";
}
