/*
 * A fixed-path GET with no parameters of its own, built on TokenQuanZiRequest and answered by
 * PromotionsResponse.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The promotions to pop up.
 */
@HttpMethod("GET")
public class PromotionsRequest extends TokenQuanZiRequest<PromotionsResponse> {
    @URLRequireParam("api_method")
    private String api_method = "promotions";
}
