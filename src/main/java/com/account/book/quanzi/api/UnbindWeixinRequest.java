package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * Removes the WeChat binding from the current account.
 */
@HttpMethod("POST")
public class UnbindWeixinRequest extends TokenQuanZiRequest<QuanZiResponseBase> {
    @URLRequireParam("api_method")
    private String api_method = "profile/unbind/weixin";
}
