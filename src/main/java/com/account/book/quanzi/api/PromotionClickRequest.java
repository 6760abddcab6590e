/*
 * A POST whose path carries the promotion id, set in the constructor: id 12 gives
 * promotion/12/click. The reply is a CommonResponse, holding only the error.
 */
package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Reports that a promotion was tapped.
 */
@HttpMethod("POST")
public class PromotionClickRequest extends TokenQuanZiRequest<CommonResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public PromotionClickRequest(int promotionId) {
        this.api_method = "promotion/" + promotionId + "/click";
    }
}
