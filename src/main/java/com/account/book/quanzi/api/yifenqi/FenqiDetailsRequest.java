/*
 * A GET request with the fixed api_method "yfq/loan/details" that sends the token header and one
 * required orderId parameter.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The repayment plan of one loan order, by orderId as in ProductsRequest.
 */
@HttpMethod("GET")
public class FenqiDetailsRequest extends TokenQuanZiRequest<FenqiDetailsResponse> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/loan/details";

    @RequiredParam("orderId")
    private String orderId;

    /**
     * The constructor stores orderId unchanged, so a null or empty id is sent as it is.
     */
    public FenqiDetailsRequest(String orderId) {
        this.orderId = orderId;
    }
}
