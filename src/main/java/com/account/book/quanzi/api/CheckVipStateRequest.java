package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The current user's VIP state and its start and expiry times.
 */
@HttpMethod("GET")
public class CheckVipStateRequest extends TokenQuanZiRequest<CheckVipStateResponse> {
    @URLRequireParam("api_method")
    private String api_method = "vip/state";
}
