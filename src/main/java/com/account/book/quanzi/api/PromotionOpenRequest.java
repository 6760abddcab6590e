/*
 * A POST whose path carries the promotion id, set in the constructor: id 12 gives
 * promotion/12/open. The reply is a CommonResponse, holding only the error.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reports that a promotion was shown.
 */
@HttpMethod("POST")
public class PromotionOpenRequest extends TokenQuanZiRequest<CommonResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public PromotionOpenRequest(int promotionId) {
        this.api_method = "promotion/" + promotionId + "/open";
    }
}
