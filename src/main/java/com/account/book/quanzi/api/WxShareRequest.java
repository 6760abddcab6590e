package com.account.book.quanzi.api;

import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

/**
 * The invitation link and QR code for sharing a group through WeChat.
 */
@HttpMethod("GET")
public class WxShareRequest extends TokenQuanZiRequest<WxShareResponse> {
    @URLRequireParam("api_method")
    private String api_method;

    public WxShareRequest(String groupId) {
        this.api_method = "group/" + groupId + "/wxshare";
    }
}
